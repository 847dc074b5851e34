/*
 * Two immutable holders. One carries a step's two icons, result and text, which is what PTMember
 * gives plus a result. PtData groups a list of them with a now value.
 */
package loan.kmmob.com.loan2.ui.widget;

import java.util.List;

/**
 * The data of the application's progress tip: one entry per verification step.
 */
public class ProgressTip {

    public static class One {
        public final int noId;
        public final int id;
        public final int result;
        public final String text;

        public One(int noId, int id, int result, String text) {
            this.noId = noId;
            this.id = id;
            this.result = result;
            this.text = text;
        }
    }

    /**
     * The list is stored as passed, so later changes made by its owner show through.
     */
    public static class PtData {
        public final int now;
        public final List<One> ones;

        public PtData(int now, List<One> ones) {
            this.now = now;
            this.ones = ones;
        }
    }
}
