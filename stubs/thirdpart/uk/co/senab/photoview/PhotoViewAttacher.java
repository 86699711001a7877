/*
 * Stand-in for the copy of PhotoView's PhotoViewAttacher repackaged under
 * thirdpart.uk.co.senab.photoview. The original is served (com.github.chrisbanes.photoview:library
 * 1.2.4): this class hands on to it, its listener types included.
 */
package thirdpart.uk.co.senab.photoview;

import android.widget.ImageView;

public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {
    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
