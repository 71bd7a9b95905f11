package app.util;

import java.util.List;

/**
 * A junk rule pushed from the cloud: id (a), package rank/kind fields and the targets it covers.
 */
public class Campaign {
    /** Rule id. */
    public String a;
    public int b;
    /** Path pattern. */
    public String c;
    public String d;
    public int e;
    public String f;
    public int g;
    /** Cache kind, -1 when the rule has no cache part. */
    public int h = -1;
    /** Package name. */
    public String i;
    /** Link kind, -1 when the rule has no link part. */
    public int j = -1;
    public String k;
    /** 0 = add, else remove. */
    public int l;
    public int m;
    public List<CampaignTarget> n;

    /** A package (a) and its type list (b) that a rule applies to. */
    public static class CampaignTarget {
        public String a;
        public String b;
    }
}
