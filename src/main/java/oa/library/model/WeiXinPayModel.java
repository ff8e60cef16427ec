package oa.library.model;

import java.io.Serializable;

/**
 * Answer of v3/zxb/app/requsetOrderPay; no caller reads its content yet.
 */
public class WeiXinPayModel implements Serializable {
}
