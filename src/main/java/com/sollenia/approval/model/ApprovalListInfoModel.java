package com.sollenia.approval.model;

import oa.library.model.ShareSettingListInfoModel;

/**
 * An approver or a person copied in: the library's shared-person model under the name this part uses.
 */
public class ApprovalListInfoModel extends ShareSettingListInfoModel {
}
