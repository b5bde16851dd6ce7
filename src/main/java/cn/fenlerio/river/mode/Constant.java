/*
 * Shared codes and keys: result codes 100 to 104 for recording and playback, a "position" key, and
 * a permission request code for audio.
 */
package cn.fenlerio.river.mode;

public class Constant {
    public static final int RECORD_SUCCESS = 100;       //录音成功返回码
    public static final int RECORD_FAIL = 101;          //录音失败返回码
    public static final int RECORD_TOO_SHORT = 102;     //录音时间太短返回码
    public static final int PLAY_COMPLETION = 103;      //播放完成返回码
    public static final int PLAY_ERROR = 104;           //播放异常返回码
    public static final String PLAY_POSITION = "position";  //播放位置
    public static final int PERMISSIONS_REQUEST_FOR_AUDIO = 1;
}
