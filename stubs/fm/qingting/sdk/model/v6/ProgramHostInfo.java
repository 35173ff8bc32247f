/*
 * Stand-in for the audio SDK's ProgramHostInfo (not in the embedded SDK sources): one broadcaster
 * of a live program, read from an entry of the program's "detail.broadcasters" list.
 */
package fm.qingting.sdk.model.v6;

public class ProgramHostInfo extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /** Id of the live channel the program belongs to. */
    private int belongRadio;

    public int getBelongRadio() {
        return belongRadio;
    }

    public void setBelongRadio(int belongRadio) {
        this.belongRadio = belongRadio;
    }

    @Override
    public String getUplevelType() {
        return MediaConstants.InfoType.TYPE_LIVE_PROGRAM;
    }
}
