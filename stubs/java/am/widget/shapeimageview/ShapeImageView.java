/* Stand-in for am.widget.shapeimageview's ShapeImageView (not served): a plain ImageView (the head images are rounded by Glide). */
package am.widget.shapeimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShapeImageView extends ImageView {

    public ShapeImageView(Context context) {
        super(context);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
