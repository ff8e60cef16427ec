/* Part of the backend stand-in (see Backend): the table of each part's endpoints and seed files. */
package oa.stub;

final class Parts {

    static final Backend.Part[] ALL = {
            new LibraryPart(),
            new AccountPart(),
            new OaPart(),
            new UserPart(),
            new WorkbenchPart(),
            new AchievementsPart(),
            new ApprovalPart(),
            new MomentPart(),
            new TrainPart(),
            new CalendarPart(),
    };

    static final String[] SEEDS = {
            "common", "oa", "user", "workbench", "achievements", "approval", "moment", "train", "calendar",
    };

    private Parts() {
    }
}
