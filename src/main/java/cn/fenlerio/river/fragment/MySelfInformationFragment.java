/*
 * Shows the signed-in user's account page: it reads the current Emp from LocalMessage when the
 * view is created and again on every resume, fills in name, signature, sex, phone and avatar, and
 * routes taps to the edit screen, the message list, an avatar picker or a logout prompt. A picked
 * image path comes back through getBackImagePath, is decoded to a bitmap and posted as a multipart
 * body on a background thread. That thread reports the outcome to mHandler, which shows a
 * toast-style message and, on success, reloads the avatar from imagePath. Confirming logout clears
 * the login flag, opens the login screen and finishes the host activity.
 */
package cn.fenlerio.river.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.activity.LoginActivity;
import cn.fenlerio.river.activity.ModifyInfoActifity;
import cn.fenlerio.river.activity.RiverMessageListActivity;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.util.FileUtils;
import cn.fenlerio.river.util.FinalBitmapUtil;
import cn.fenlerio.river.util.ImageBackListener;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.MyHttpCookies;
import cn.fenlerio.river.util.SignatureUtil;
import cn.fenlerio.river.util.XUtilHttp;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class MySelfInformationFragment extends Photo7BaseFragment implements View.OnClickListener, ImageBackListener {
    @ViewInject(R.id.info_loginout)
    private TextView info_loginout;//退出登录

    @ViewInject(R.id.info_line)
    LinearLayout info_line;//点击头像
    @ViewInject(R.id.info_img_image)
    ImageView info_img_image;//头像

    @ViewInject(R.id.info_name)
    TextView info_name;//用户名
    @ViewInject(R.id.info_des)
    TextView info_des;//个性签名


    @ViewInject(R.id.info_sex_line)
    LinearLayout info_sex_line;
    @ViewInject(R.id.info_sex)
    TextView info_sex;//性别


    @ViewInject(R.id.info_phone_line)
    LinearLayout info_phone_line;
    @ViewInject(R.id.info_phone)
    TextView info_phone;//电话

    @ViewInject(R.id.info_message_line)
    LinearLayout info_message_line;//消息列表


    /**
     * Both are re-read in onViewCreated and onResume, so initViewEmp always works from the user
     * last saved in LocalMessage; loadEmpInfo can replace emp with the server copy.
     */
    Emp emp = null;
    LocalMessage local = null;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_myself_info;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleBar(view, "我的账户");
        view.findViewById(R.id.left_image).setVisibility(View.GONE);
        local = LocalMessage.getInstance(getActivity());
        emp = local.getCurrentUser();
        info_loginout.setOnClickListener(this);
        info_img_image.setOnClickListener(this);

        info_sex_line.setOnClickListener(this);
        info_phone_line.setOnClickListener(this);

        info_line.setOnClickListener(this);
        info_message_line.setOnClickListener(this);

        initViewEmp();

    }


    /**
     * Requires emp and its sex value to be non-null. A sex of "0" shows 男, and any other value,
     * including an empty one, shows 女. The avatar is loaded only when a head-portrait path is
     * present, so otherwise the layout's default image stays.
     */
    private void initViewEmp() {
        info_name.setText(emp.getName());
        info_des.setText(emp.getSignature());
        info_sex.setText(emp.getSex().equals("0") ? "男" : "女");
        info_phone.setText(emp.getPhone());

        if (!TextUtils.isEmpty(emp.getHeadPortrait())) {
            FinalBitmapUtil.loadBitMap(getActivity(), info_img_image, emp.getHeadPortrait());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_img_image://修改图片头像
                // Offers taking a photo or choosing from the album; the choice is handled in
                // PopupWindowsClickBtn1 and PopupWindowsClickBtn2.
                new PopupWindows(getActivity(), info_img_image, "拍照", "从相册选择");
                break;
            // The avatar row, sex row and phone row all open the same edit screen with no extras.
            case R.id.info_line:
            case R.id.info_sex_line://修改性别
            case R.id.info_phone_line:
                Intent tent = new Intent(getActivity(), ModifyInfoActifity.class);
                startActivity(tent);
                break;
            case R.id.info_message_line://消息中心
                Intent tent1 = new Intent(getActivity(), RiverMessageListActivity.class);
                startActivity(tent1);
                break;
            case R.id.info_loginout://退出登录
                // Only asks for confirmation here; the logout steps live in rightBoxBtnClick.
                showDialogBox(getActivity(), "您确定要退出登录么？", "取消", "确定", false, true);
                break;
        }
    }

    /**
     * Reloading the user here makes changes saved to LocalMessage while another screen was on top
     * appear when this page returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        local = LocalMessage.getInstance(getActivity());
        emp = local.getCurrentUser();
        initViewEmp();
    }

    @Override
    public void getNoiceFile(float v, String s) {

    }

    @Override
    public void getBackFilepath(String s) {

    }

    /**
     * Kept so mHandler can show the new picture from the local file once the upload succeeds. It
     * is overwritten even with an empty path, in which case no upload starts.
     */
    private String imagePath = "";

    @Override
    public void getBackImagePath(String mImagePath) {// 返回图片路径
        if (!TextUtils.isEmpty(mImagePath)) {
            // The image file is decoded with a size argument of 580 before upload.
            upMyPhoto(FileUtils.decodeFile(mImagePath, 580));
        }
        imagePath = mImagePath;
    }

    @Override
    public void getBackImageBitmap(Bitmap bitmap) {

    }

    @Override
    public void PopupWindowsClickBtn1() {
        super.PopupWindowsClickBtn1();
        // Passes this fragment as the ImageBackListener so the chosen image path comes back
        // through getBackImagePath; button 2 does the same with mode 2.
        showPicChooseView(false, 1, this);
    }

    @Override
    public void PopupWindowsClickBtn2() {
        super.PopupWindowsClickBtn2();
        showPicChooseView(false, 2, this);
    }

    @Override
    public void rightBoxBtnClick() {
        super.rightBoxBtnClick();
        // The login flag is cleared before LoginActivity starts, and finishing the host activity
        // removes this page from the back stack.
        LocalMessage.getInstance(getActivity()).setLoginState(false);
        Intent tent = new Intent(getActivity(), LoginActivity.class);
        startActivity(tent);
        getActivity().finish();
    }

    /**
     * Posts an empty JSON body to member/getMemberInfo. On success it replaces emp and saves it
     * locally but does not refresh the views. On error it only hides the progress dialog.
     */
    private void loadEmpInfo() {
        if (local == null) {
            local = LocalMessage.getInstance(getActivity());
        }
        JSONObject js = new JSONObject();
        XUtilHttp.httpPost(getActivity(), "member/getMemberInfo", true, js, new
                Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException cancelledException) {

                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        hiddenDialogProgress();
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onSuccess(String jsonStr) {
                        System.out.println(jsonStr);
                        JSONObject js = JsonUtils.paseStringToObj(jsonStr);
                        try {
                            boolean flag = js.getBoolean("success");
                            if (flag) {
                                emp = JsonUtils.parse(js.getJSONObject("data").getString("member"),
                                        Emp.class);
                                local.saveUser(emp);
                            } else {
                                showMessage(js.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    int mark = 0;
    private int handNum = 0;

    /**
     * Runs on the looper of the thread that created the fragment, so the worker thread in
     * upMyPhoto reaches the views only through it. A what of 0 means success and any other value
     * means failure; both branches hide the progress dialog.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showMessage("修改头像成功");
                    hiddenDialogProgress();
                    FinalBitmapUtil.loadBitMap(getActivity(), info_img_image, imagePath);
                    break;
                default:
                    showMessage("修改头像失败");
                    hiddenDialogProgress();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    public final static String SUCCESS = "1";// 成功
    public final static String FAILURE = "0";// 失败
    final int PATH_PHOTOES = 10;
    private static final String CHARSET = "utf-8";

    /**
     * 30 * 1000 milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIME_OUT = 30 * 1000; // 超时时间
    // 使用系统默认的主机名校验
    public static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier() {
        // Delegates each check to the platform default verifier current at the moment of the call,
        // rather than one captured when this field was created.
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Shows a progress dialog, then does all network work on a new thread. A null bitmap is
     * allowed: the body then holds only the closing boundary. Every outcome ends with exactly one
     * message to mHandler, which hides the dialog.
     */
    private void upMyPhoto(final Bitmap bitmap) {
        showDialogProgress(getActivity(), "照片上传中，请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh random boundary per request keeps it from matching bytes inside the
                // image data.
                String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
                String PREFIX = "--", LINE_END = "\r\n";
                String CONTENT_TYPE = "multipart/form-data"; // 内容类型
                String RequestURL = "";
                JSONObject js = new JSONObject();
                try {
                    // The userId is signed, URL-encoded and sent as the data query parameter,
                    // while the request body carries only the file.
                    js.put("userId", LocalMessage.getInstance(getActivity()).getCurrentUser().getUserId());

                    final String dataStr = URLEncoder.encode(SignatureUtil.signature(js, getActivity()), "UTF-8");
                    RequestURL = MyHttpCookies.getBaseUrl("modifyHeadPortrait") + "?" + "data=" + dataStr;
                    System.out.println(RequestURL);
                } catch (Exception ede) {
                    ede.printStackTrace();
                }
                System.out.println(RequestURL);
                Message message = new Message();
                try {
                    URL url = new URL(RequestURL);
                    HttpURLConnection conn;
                    // The protocol is upper-cased first, so "https" and "HTTPS" both take the
                    // HTTPS branch.
                    if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                        HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                        https.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);
                        conn = https;
                    } else {
                        conn = (HttpURLConnection) url.openConnection();
                    }
                    conn.setReadTimeout(TIME_OUT);
                    conn.setConnectTimeout(TIME_OUT);
                    conn.setDoInput(true); // 允许输入流
                    conn.setDoOutput(true); // 允许输出流
                    conn.setUseCaches(false); // 不允许使用缓存
                    conn.setRequestMethod("POST"); // 请求方式
                    conn.setRequestProperty("Charset", CHARSET); // 设置编码
                    conn.setRequestProperty("connection", "keep-alive");
                    // The boundary declared here must match the one written into the body, or the
                    // server cannot split the parts.
                    conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
                    OutputStream outputSteam = conn.getOutputStream();

                    DataOutputStream dos = new DataOutputStream(outputSteam);

                    StringBuffer sb = new StringBuffer();
                    // The part header is "--" plus the boundary, a CRLF, the disposition and
                    // content-type lines, then an empty line before the raw bytes.
                    if (bitmap != null) {
                        sb.append(PREFIX);
                        sb.append(BOUNDARY);
                        sb.append(LINE_END);
                        /**
                         * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
                         * filename是文件的名字，包含后缀名的 比如:abc.png
                         */
                        sb.append("Content-Disposition:form-data;name=\"file\"; filename=\"image.jpg\"" + LINE_END);
                        sb.append("Content-Type:application/octet-stream; charset=utf-8" + LINE_END);
                        sb.append(LINE_END);

                    }

                    System.out.println(sb.toString());
                    dos.write(sb.toString().getBytes());
                    byte[] bytes;
                    try {
                        if (bitmap != null) {
                            // The bitmap is re-compressed with a target argument of 500.0F; the
                            // log prints the resulting size in whole kilobytes, so 51,300 bytes
                            // shows as 50kb.
                            bytes = FileUtils.compressBitmap(bitmap, 500.0F);
                            System.out.println("压缩后图片的字节长度为：" + (bytes.length / 1024) + "kb");
                            dos.write(bytes, 0, bytes.length);
                            System.out.println("获取的图片" + bytes.length);
                        }
                        // A CRLF ends the file part, then "--" plus the boundary plus "--" closes
                        // the multipart body; with boundary B the whole body reads
                        // "--B\r\n<headers>\r\n\r\n<jpeg>\r\n--B--\r\n".
                        dos.write(LINE_END.getBytes());
                        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                        // 请求结束标志
                        dos.write(end_data);
                        dos.flush();
                        // 读取服务器返回值
                        int res = conn.getResponseCode();

                        System.out.println(res + "-------------" + conn.getResponseMessage());

                        InputStream ins = conn.getInputStream();
                        BufferedReader buf = new BufferedReader(new InputStreamReader(ins));
                        StringBuffer datastr = new StringBuffer();
                        String str = null;
                        // readLine drops the line breaks, and the joined text is parsed as one
                        // JSON object.
                        while ((str = buf.readLine()) != null) {
                            datastr.append(str);
                        }
                        ins.close();
                        dos.close();
                        conn.disconnect();
                        JSONObject object = new JSONObject(datastr.toString());
                        System.out.println(object.toString());
                        // A success value of false, and a missing success field (via
                        // JSONException), both report failure with what 1 and arg1 -1.
                        if (object.getBoolean("success")) {
                            message.what = 0;
                        } else {
                            message.what = 1;
                            message.arg1 = -1;
                        }
                        mHandler.sendMessage(message);
                    } catch (JSONException d) {
                        d.printStackTrace();
                        message.what = 1;
                        message.arg1 = -1;
                        mHandler.sendMessage(message);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    message.what = 1;
                    message.arg1 = -1;
                    message.obj = e.getMessage();
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }


}
