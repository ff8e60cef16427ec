/*
 * States posted about contact and org data; BookService acts only on USER_INFO_FAILED.
 */
package com.sollenia.contacts.service;

public enum UserInfoEvent {
    USER_INFO_OK,
    USER_INFO_UPDATE,
    USER_INFO_FAILED,
    ORG_INFO_UPDATE
}
