/*
 * Stand-in for the audio SDK's recommendation model (not among the embedded SDK sources): the
 * upper level whose type name RecommendOnDemandInfo reports.
 */
package fm.qingting.sdk.model.v6;

public class RecommendInfo extends BaseInfo {
}
