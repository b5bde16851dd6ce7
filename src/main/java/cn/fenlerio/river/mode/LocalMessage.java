/*
 * Keeps the signed-in user and assorted app settings in the private "user" preference file,
 * through one process-wide instance obtained with getInstance. Most setters open an editor, put
 * one key and commit synchronously, and the matching getter reads the same key back with a fixed
 * default, so each getter and setter pair must share its key string. The current user is read
 * lazily into a cached Emp, which saveUser clears so the next getCurrentUser rereads the file. The
 * short-login flag lives only in memory and is not stored.
 */
package cn.fenlerio.river.mode;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class LocalMessage {

    private static LocalMessage sLoginManagerImpl;
    private Context mContext;
    /**
     * Cached user built by getCurrentUser; saveUser sets it back to null so stale fields are not
     * returned after a save.
     */
    private Emp muser;
    /**
     * Held only in memory, so it is false again in a new process.
     */
    private boolean shortLogin = false; //是否是短登录
    /**
     * Loaded from "logined" once at construction and then changed only in memory, by saveUser and
     * exitsUser; setLoginState writes the key without touching this field.
     */
    private boolean mLogined;
    private SharedPreferences mSharedPreferences;
    public static SharedPreferences.Editor editor;

    private LocalMessage(Context context) {

        // Keeps the application context instead of the one passed in, so the long-lived instance
        // does not hold on to an activity.
        mContext = context.getApplicationContext();
        mSharedPreferences = mContext.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        mLogined = mSharedPreferences.getBoolean("logined", false);
    }

    /**
     * Not synchronized, so two threads calling this at once on first use can each build an
     * instance. The application context of the first context passed is kept for the life of the
     * process.
     */
    public static LocalMessage getInstance(Context context) {

        if (sLoginManagerImpl == null) {
            sLoginManagerImpl = new LocalMessage(context);
        }

        return sLoginManagerImpl;
    }

    public Emp getCurrentUser() {
        if (muser == null) {
            muser = new Emp();
            // Keys missing from the file give "0" for the user id and empty strings for the rest,
            // so a user that was never saved comes back as id "0" with blank fields, not as null.
            muser.setUserId(mSharedPreferences.getString("userId","0"));
            muser.setName(mSharedPreferences.getString("name", ""));
            muser.setPassword(mSharedPreferences.getString("password", ""));
            muser.setPhone(mSharedPreferences.getString("phone", ""));
            muser.setSex(mSharedPreferences.getString("sex", ""));
            muser.setHeadPortrait(mSharedPreferences.getString("headPortrait", ""));
            muser.setSignature(mSharedPreferences.getString("signature", ""));
        }
        return muser;
    }


    /**
     * The form in which a user's password is kept as "password": a PBKDF2 digest salted with the
     * user id, so the preference file never holds the password itself.
     */
    public static String passwordDigest(String userId, String password) {
        try {
            // PBKDF2 with HMAC-SHA1, 10000 iterations and a 160-bit (20-byte) output; the salt is
            // the UTF-8 bytes of "user" followed by the id, so id "7" is salted with "user7" and a
            // null id with "usernull".
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
                    password.toCharArray(), ("user" + userId).getBytes("UTF-8"), 10000, 160)).getEncoded();
            // Twenty bytes encode to a 28-character Base64 string, and NO_WRAP keeps it on one
            // line with no trailing newline.
            return Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null password reaching toCharArray inside the try, comes
            // out as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public SharedPreferences getSharedPreferences(){
        return mSharedPreferences;
    }
    public void saveUser(Emp user) {
        // Drops the cache first so the next getCurrentUser reads back the values committed below.
        muser = null;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("userId",user.getUserId());
        editor.putString("name", user.getName());
        editor.putString("password", user.getPassword());
        editor.putString("phone", user.getPhone());
        editor.putString("sex", user.getSex());
        editor.putString("headPortrait", user.getHeadPortrait());
        editor.putString("signature", user.getSignature());
        // commit writes synchronously on the calling thread, so the values are stored by the time
        // saveUser returns.
        editor.commit();
        // Marks the session as logged in and short in memory only; the stored "logined" key keeps
        // whatever value it had.
        mLogined = true;
        setShortLogin(true);
    }

    public void exitsUser(Emp user) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Only the login flag is cleared; the user fields written by saveUser stay in the file,
        // and getCurrentUser keeps returning them.
        editor.putBoolean("logined", false);
        editor.commit();
        mLogined = false;
    }

    public void setLoginState(boolean state){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("logined",state);
        editor.commit();
    }
    /**
     * Reads the stored flag on each call rather than mLogined, so it reflects setLoginState and
     * exitsUser but not saveUser.
     */
    public boolean getLoginState(){
        return mSharedPreferences.getBoolean("logined", false);
    }

    public boolean isFirstLogin() {
        // Defaults to true, so a fresh install counts as a first login until setFirstLogin(false)
        // is stored.
        return mSharedPreferences.getBoolean("isFirstLogin", true);
    }
    public void setFirstLogin(boolean isFirst){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isFirstLogin", isFirst);
        editor.commit();
    }

    public String getFriendsStr() {
        return mSharedPreferences.getString("friendsStr", "");
    }
    public void setFriendsStr(String friendsStr){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("friendsStr", friendsStr);
        editor.commit();
    }


    public String getAdviserJson() {
        // Stored under the key "hxid"; the key string, not the method name, decides which stored
        // value is read.
        return mSharedPreferences.getString("hxid", "");
    }
    public void setAdviserJson(String  adviserJson){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("hxid", adviserJson);
        editor.commit();
    }


    public String getMainPicture() {
        return mSharedPreferences.getString("mainPicture", "");
    }
    public void saveMainPicture(String mainPicture){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("mainPicture", mainPicture);
        editor.commit();
    }


    public String getLoadingPicture() {
        return mSharedPreferences.getString("loading", "");
    }



    public void saveLoadingPicture(String loadingPicture){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("loading", loadingPicture);
        editor.commit();
    }

    public void setCompanyId(String  compandId){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("compandId", compandId);
        editor.commit();
    }
    public String getCompanyId(){

        // The key is spelled "compandId" in both methods; changing it in only one of them would
        // make saved ids unreadable.
        return  mSharedPreferences.getString("compandId", "");
    }





    public boolean isShortLogin() {
        return shortLogin;
    }

    public void setShortLogin(boolean shortLogin) {
        this.shortLogin = shortLogin;
    }


    public boolean askForLogin() {
        // True when nothing has been stored yet.
        return mSharedPreferences.getBoolean("askLogin", true);
    }

    public void setForLogin(boolean login){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("askLogin", login);
        editor.commit();
    }


    public String getWxFunctionFlag() {
        // Both flags default to the string "1" when unset and are stored as strings, not booleans.
        return mSharedPreferences.getString("WxFunctionFlag", "1");
    }

    public void setWxFunctionFlag(String flag){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("WxFunctionFlag", flag);
        editor.commit();
    }

    public String getWxPayFlag() {
        return mSharedPreferences.getString("WxPayFlag", "1");
    }

    public void setWxPayFlag(String flag){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("WxPayFlag", flag);
        editor.commit();
    }



    public String getWxJsonResult() {
        return mSharedPreferences.getString("WxJsonResult", "");
    }

    public void setWxJsonResult(String jsonResult){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("WxJsonResult", jsonResult);
        editor.commit();
    }


    public String getNowOderNo() {
        return mSharedPreferences.getString("NowOderNo", "");
    }

    public void setNowOderNo(String orderNo){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("NowOderNo", orderNo);
        editor.commit();
    }

    public boolean getPushStatus() {
        // Defaults to true, so push counts as on until setPushStatus(false) is stored.
        return mSharedPreferences.getBoolean("push", true);
    }

    public void setPushStatus(boolean pushStatus) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("push", pushStatus);
        editor.commit();
    }

    public String getPushId() {
        return mSharedPreferences.getString("pushId", "");
    }

    public void setPushId(String id){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("pushId", id);
        editor.commit();
    }

    public String getGameLine() {
        return mSharedPreferences.getString("gameline", "");
    }

    public void setGameLine(String gameline){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("gameline", gameline);
        editor.commit();
    }

    public String getNowGameList() {
        return mSharedPreferences.getString("gameList", "");
    }

    public void setNowGameList(String gameList){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("gameList", gameList);
        editor.commit();
    }


    public String getRiverList() {
        return mSharedPreferences.getString("riverList", "");
    }

    public void setRiverList(String riverList){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("riverList", riverList);
        editor.commit();
    }

    public String getDictList() {
        return mSharedPreferences.getString("dictList", "");
    }

    public void setDictList(String dictList){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("dictList", dictList);
        editor.commit();
    }

    public String getAddress() {
        return mSharedPreferences.getString("address", "");
    }

    public void setAddress(String address){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("address", address);
        editor.commit();
    }

    public String getUserTimeId() {
        // Defaults to "-1" when no type id has been saved; the value is kept as a string.
        return mSharedPreferences.getString("TimeTypeId", "-1");
    }

    public void setUserTimeId(String type){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("TimeTypeId", type);
        editor.commit();
    }
}
