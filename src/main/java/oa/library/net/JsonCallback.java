/*
 * OkGo callback that adds the application's shared headers to each request and parses the response
 * body as JSON into T. The target type comes from the Type constructor, else the Class
 * constructor, else the subclass's generic type argument.
 */
package oa.library.net;

import android.text.TextUtils;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

import oa.library.base.BaseApplication;

import okhttp3.Response;

/**
 * 描    述：json格式类型
 * <p>通用{@link AbsCallback}
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

  private Type type;
  private Class<T> clazz;

  public JsonCallback() {

  }

  public JsonCallback(Type type){
      this.type = type;
  }

  public JsonCallback(Class<T> clazz){
      this.clazz = clazz;
  }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        Map<String, String> header = BaseApplication.getInstance().getHeaders();
        if (header == null || header.isEmpty()) {
            return;
        }
        Set<String> keys = header.keySet();
        for (String key : keys) {
            String value = header.get(key);
            // Entries with an empty key or an empty value are skipped rather than sent.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            request.headers(key, value);
        }
    }

    @Override
  public T convertResponse(Response response)throws Throwable {

      if (type == null) {
           if (clazz != null) {
               return new JsonConvert<T>(clazz).convertResponse(response);
           }
           // 如果没有通过构造函数传进来
           Type genType = getClass().getGenericSuperclass();
           // Needs a subclass with a concrete argument, such as new JsonCallback<User>(){}, which
           // yields User; the result is cached in type for later responses.
           type = ((ParameterizedType) genType).getActualTypeArguments()[0];
          return new JsonConvert<T>(type).convertResponse(response);
      }else{
          return new JsonConvert<T>(type).convertResponse(response);
      }
  }
}
