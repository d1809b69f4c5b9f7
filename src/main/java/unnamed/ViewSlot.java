/*
 * Bundles a title, an image view, a text view and two integers, index and position, all set once
 * through the constructor. Only the views and integers have getters, and the no-argument
 * constructor leaves every field at its default.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

/** 
* @ClassName: ViewSlot 
*/ 
public class ViewSlot implements Serializable{
	private String title;
	private TextView textView;
	private ImageView image;
	private int index;
	private int position;
	public ViewSlot() {
	}
	
	public ViewSlot(String title, ImageView image, int index, int position,TextView textView) {
		this.title = title;
		this.image = image;
		this.index = index;
		this.position = position;
		this.textView = textView;
	}

	
	public TextView getTextView() {
		return textView;
	}

	public ImageView getImage() {
		return image;
	}

	public int getIndex() {
		return index;
	}

	public int getPosition() {
		return position;
	}
	
}
