package oa.library.model;

import java.io.Serializable;

/**
 * Answer of the schedule share list; no caller reads its content yet.
 */
public class ShareListNewModel implements Serializable {
}
