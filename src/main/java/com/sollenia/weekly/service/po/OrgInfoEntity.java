package com.sollenia.weekly.service.po;

import java.io.Serializable;

/**
 * A department as the org tree names it (parentOrg of an OrgTreeModel); no field is read.
 */
public class OrgInfoEntity implements Serializable {
}
