/*
 * Stand-in for the copy of RoundedImageView repackaged under thirdpart.com.makeramen. The original
 * is served (com.makeramen:roundedimageview 2.3.0): this class hands on to it.
 */
package thirdpart.com.makeramen;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
