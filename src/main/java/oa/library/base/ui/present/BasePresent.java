package oa.library.base.ui.present;

import com.lzy.okgo.OkGo;

import java.io.File;

import oa.library.mvp.IPresent;
import oa.library.mvp.IView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter base: holds the view between attachV and detachV. The OkGo requests it tags with
 * itself end with the view: no answer reaches a presenter whose screen is gone.
 */
public class BasePresent<V extends IView> implements IPresent<V> {

    private V v;

    public BasePresent() {
    }

    @Override
    public void attachV(V view) {
        v = view;
    }

    @Override
    public void detachV() {
        v = null;
        OkGo.getInstance().cancelTag(this);
    }

    public V getV() {
        return v;
    }

    /** The picture at this path as the multipart "file" part of an upload. */
    public MultipartBody.Part createFileImage(String filePath) {
        File file = new File(filePath);
        return MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
    }
}
