/*
 * Serializable response holder whose public fields carry status text, a message, paging numbers
 * and a typed payload in data; toString prints only code, success, message, totalPage and
 * totalRow.
 */
package oa.library.net.data;

import java.io.Serializable;

public class DataResponse<T> implements Serializable{

    /**
     * Starts as an empty string, while the other string fields start null.
     */
    public String url="";

    public String code;

    public String success;

    public String message;

    public int pageNo;

    public int pageSize;

    public T data;

    public int totalRow;

    public int totalPage;

    public DataResponse() {
    }

    @Override public String toString() {
        return "DataResponse{"
                + ", code='"
                + code
                + '\''
                + ", success='"
                + success
                + '\''
                + ", message='"
                + message
                + '\''
                + ", totalPage='"
                + totalPage
                + '\''
                + ", totalRow='"
                + totalRow
                + '\''+ '}';
    }
}
