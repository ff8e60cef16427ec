package com.sollenia.approval;

import com.sollenia.approval.ui.ApprovalActivity;

import oa.host.Host;
import oa.library.base.BaseApplication;
import oa.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SmokeTest {
    @Test
    public void home() {
        Backend b = Backend.fresh();
        Staff.as(b, "e1");
        Host host = new Host().launch(ApprovalActivity.class);
        System.out.println(host.describe());
    }
}
