package cn.fenlerio.river.voice.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The voice recorder button of the detail layouts (up_voice_line); no code shows it, so it is a
 * plain Button.
 */
public class AudioRecordButton extends Button {

	/**
	 * This is the only constructor, so the button can only be made from a layout.
	 */
	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
