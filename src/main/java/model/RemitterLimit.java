/*
 * Holds one remitter limit entry as a code, a status, a per-mode object and an amounts object.
 * Both nested objects start as empty instances, so their string fields can be read without a null
 * check unless a setter replaces them with null. All amounts stay strings: total, consumed and
 * remaining are each stored as given and none is computed from the others.
 */
package model;

import com.quabevex.model.BaseSerializable;

/*
 * One entry of remitter_limit[]: {code, mode{imps, neft}, limit{total, consumed, remaining}}.
 */
public class RemitterLimit extends BaseSerializable {

    public String code = "";
    public String status = "";
    /**
     * setMode and setLimit replace the whole nested object rather than merging into it.
     */
    public ModeLimit mode = new ModeLimit();
    public LimitAmounts limit = new LimitAmounts();

    public RemitterLimit() {
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMode(ModeLimit mode) {
        this.mode = mode;
    }

    public void setLimit(LimitAmounts limit) {
        this.limit = limit;
    }

    /**
     * Static nested, so the parser can create it without an outer RemitterLimit.
     */
    public static class ModeLimit extends BaseSerializable {
        public String imps = "";
        public String neft = "";

        public void setImps(String imps) {
            this.imps = imps;
        }

        public void setNeft(String neft) {
            this.neft = neft;
        }
    }

    public static class LimitAmounts extends BaseSerializable {
        public String total = "";
        public String consumed = "";
        public String remaining = "";

        public void setTotal(String total) {
            this.total = total;
        }

        public void setConsumed(String consumed) {
            this.consumed = consumed;
        }

        public void setRemaining(String remaining) {
            this.remaining = remaining;
        }
    }
}
