/* Part of the backend stand-in (see Backend): the endpoints of com.sollenia.workbench (agenda, daily logs, weekly reports, tasks). */
package oa.stub;

class WorkbenchPart implements Backend.Part {

    @Override
    public void register(Backend backend) {
    }
}
