package com.sollenia.moment;

import com.sollenia.contacts.db.DBInterface;
import com.sollenia.contacts.service.IMContactManager;

import oa.library.base.BaseApplication;

/** The local directory copy opened for the signed-in user, as the app's directory service does after sign-in. */
final class Contacts {

    private Contacts() {
    }

    static void load() {
        BaseApplication app = BaseApplication.getInstance();
        DBInterface.instance().initDbHelp(app, app.getNowUserId(), app.getNowUserCompanyId());
        IMContactManager.instance().onLocalLoginOk();
    }
}
