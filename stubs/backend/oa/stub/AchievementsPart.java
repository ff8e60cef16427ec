/* Part of the backend stand-in (see Backend): the endpoints of com.sollenia.achievements (goals and assessments). */
package oa.stub;

class AchievementsPart implements Backend.Part {

    @Override
    public void register(Backend backend) {
    }
}
