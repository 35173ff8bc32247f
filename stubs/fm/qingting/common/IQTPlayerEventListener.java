package fm.qingting.common;

/**
 * Stands in for the audio SDK's player event listener (not among the embedded SDK sources):
 * QTPlayer hands each event to every registered listener; an exception from one is logged there.
 */
public interface IQTPlayerEventListener {

    void onQingTingEvent(QTPlayerEvent event) throws Exception;
}
