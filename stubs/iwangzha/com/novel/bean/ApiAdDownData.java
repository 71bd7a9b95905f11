/* Stand-in for the iwangzha novel SDK (not available here): touch coordinates of an ad click, used in
   download-tracking URL macros (AZMX/AZMY press point, AZCX/AZCY release point). */
package iwangzha.com.novel.bean;

public class ApiAdDownData {
    public String AZMX = "";
    public String AZMY = "";
    public String AZCX = "";
    public String AZCY = "";
}
