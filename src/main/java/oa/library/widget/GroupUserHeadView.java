/*
 * Shows a group's member avatars as a vertical stack of horizontal rows of UserHeadView children.
 * setAvatarUrls picks sizes from the style, clears the old children and stores the URL and name
 * lists. It then calls initAvatarsLayout, which chooses the columns per row and derives the row
 * count. The rows are built so that the first row holds the remainder. currentIndex is shared
 * across initOneRow calls and walks both lists in order. Exceptions are logged and swallowed, so a
 * failure leaves the rows built so far.
 */
package oa.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import oa.library.utils.ViewUtils;

/**
 * Description: 群组头像显示View<br>
 */
public class GroupUserHeadView extends LinearLayout
{
    /**
     * Equals the URL list size, so names do not add heads; extra names are ignored.
     */
    private int avatarCount = 0; // 需要显示的头像数量

    private int maxColumnSize = 0;

    private int rowCnt = 0;//总行数

    private static final int DEFAULT_MAX_COLUMN_SIZE = 2;

    private int currentIndex = 0;


    private List<String> mImageUrls = new ArrayList<>();

    private List<String> mImageNames = new ArrayList<>();


    public static final int GROUP_STYLE_NORMAL = 0;

    public static final int GROUP_STYLE_SMALL = 1;


    private int childDp;

    private float nameSize;

    private int childPx;

    public GroupUserHeadView(Context context) {
        this(context, null);
    }

    public GroupUserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Uses the normal, larger style.
     */
    public void setAvatarUrls(ArrayList<String> imageUrls, ArrayList<String> names) {
        setAvatarUrls(imageUrls, names, GROUP_STYLE_NORMAL);
    }

    public void setAvatarUrls(List<String> imageUrls, List<String> names, int groupStyle) {
        try {
            if (imageUrls == null) {
                imageUrls = new ArrayList<>();
            }
            if (names == null) {
                names = new ArrayList<>();
            }
            setGroupStyle(groupStyle);
            // Must follow setGroupStyle, which sets childDp; child size is fixed in pixels before
            // any row is built.
            childPx = ViewUtils.dip2pxInt(getContext(), childDp);

            removeAllViews();

            this.mImageUrls = imageUrls;
            this.mImageNames = names;
            avatarCount = this.mImageUrls.size();
            initAvatarsLayout();
        } catch (Exception e) {
            Logger.e("setAvatarUrls() error");
        }
    }

    private void initAvatarsLayout() {
        maxColumnSize = getColumnMaxSize(avatarCount);
        if (maxColumnSize > 0) {
            // Ceiling division: 5 avatars in 2 columns gives 3 rows.
            rowCnt = (avatarCount + maxColumnSize - 1) / maxColumnSize;//求总行数
        }
        // The first row takes whatever is left: 5 − 2×2 = 1, so rows hold 1, 2, 2. Row sizes
        // always add up to avatarCount, so currentIndex never passes the end of the URL list.
        int columnCnt = avatarCount - (rowCnt - 1) * maxColumnSize;//求第0行有几列
        currentIndex = 0;
        for (int row = 0; row < rowCnt; row++) {
            // With no avatars rowCnt is 0, so no rows are added and the view stays empty.
            initOneRow(row == 0 ? columnCnt : maxColumnSize);
        }
    }

    private void initOneRow(int columnCnt) {
        try {
            LinearLayout oneRowLayout = new LinearLayout(getContext());
            oneRowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Each row is exactly one head tall and wraps its width to its heads.
            addView(oneRowLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, childPx));

            for (int col = 0; col < columnCnt; col++) {
                // A head with no matching name gets an empty name.
                String imageUrl = mImageUrls.get(currentIndex);
                String imageName = currentIndex < mImageNames.size() ? mImageNames.get(currentIndex) : "";
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(childPx, childPx);
                UserHeadView headView = new UserHeadView(getContext());
                // Each head gets the style's name text size alongside its name and URL.
                headView.setHead(imageName, nameSize, imageUrl);
                oneRowLayout.addView(headView, params);
                currentIndex++;
            }
        } catch (Exception e) {
            Logger.e("initOneRow() error");
        }
    }

    private int getColumnMaxSize(int avatarCount) {
        int columnSize = 0;
        // Since DEFAULT_MAX_COLUMN_SIZE is 2, the loop runs only for i = 2, and both exits return
        // 2, so every layout uses two columns.
        for (int i = DEFAULT_MAX_COLUMN_SIZE; i > 1; i--) {
            columnSize = (avatarCount + i - 1) / i;
            // For example, 4 avatars give columnSize 2, which equals i, so 2 is returned. 3
            // avatars also give 2, and 7 give 4, which then falls to the default.
            if (i == columnSize || (Math.abs(i - columnSize) == 1 && Math.abs(i - (avatarCount - (columnSize - 1) * i)) <= 1)) {//求出每列最大的数量
                return i;
            }
        }
        return DEFAULT_MAX_COLUMN_SIZE;
    }

    /**
     * Small style uses 14 dp heads with name size 4.5. Any other value, including unknown ones,
     * gets the normal 20 dp and 6.5.
     */
    private void setGroupStyle(int groupStyle) {
        switch (groupStyle) {
            case GROUP_STYLE_SMALL:
                childDp = 14;
                nameSize = 4.5f;
                break;
            case GROUP_STYLE_NORMAL:
            default:
                childDp = 20;
                nameSize = 6.5f;
                break;
        }
    }
}
