/*
 * Payload-free response holder; toDataResponse copies its four strings into a new raw DataResponse
 * whose paging ints stay 0 and whose data stays null.
 */
package oa.library.net.data;

import java.io.Serializable;

/**
 * 回包信息定义
 *
 */
public class SimpleResponse implements Serializable {

    public String url;

    public String code;

    public String success;

    public String message;


    public DataResponse toDataResponse() {
        DataResponse dataResponse = new DataResponse();
        dataResponse.url = url;
        dataResponse.code = code;
        dataResponse.success = success;
        dataResponse.message = message;
        return dataResponse;

    }


}
