package com.sollenia.oa.po;

import java.io.Serializable;

/**
 * The answer of getUpdateInfo; the app reads none of its fields.
 */
public class UpdateInfoModel implements Serializable {
}
