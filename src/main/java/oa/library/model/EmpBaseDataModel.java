/*
 * Read-only holder of a list of named choices with descriptions; nothing sets its fields, so they
 * come only from data.
 */
package oa.library.model;

import java.io.Serializable;
import java.util.List;

/**
 * Base data for the employee screens (the horoscope choices).
 */
public class EmpBaseDataModel implements Serializable {

    private List<EmpHoroscopeModel> empHoroscope;

    public List<EmpHoroscopeModel> getEmpHoroscope() {
        return empHoroscope;
    }

    /**
     * One choice: a name and its description text.
     */
    public static class EmpHoroscopeModel implements Serializable {

        private String name;
        private String desc;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }
    }
}
