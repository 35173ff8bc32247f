/*
 * Maps a request type to a new parameter object through one shared instance. Each call builds a
 * fresh param, so no argument state is shared between requests; the types handled here are none of
 * those that QtOpenApiAgent.createParam builds.
 */
package fm.qingting.sdk;

import fm.qingting.common.QTBaseParam;
import fm.qingting.exception.QtException;
import fm.qingting.sdk.params.v6.QTAllChannelsParam;
import fm.qingting.sdk.params.v6.QTCategoryAttrParam;
import fm.qingting.sdk.params.v6.QTFilteredChannelsParam;
import fm.qingting.sdk.params.v6.QTLiveChannelParam;
import fm.qingting.sdk.params.v6.QTLiveProgramsParam;
import fm.qingting.sdk.params.v6.QTOnDemandChannelParam;
import fm.qingting.sdk.params.v6.QTOnDemandProgramsParam;
import fm.qingting.sdk.params.v6.QTProgramDetailParam;
import fm.qingting.sdk.params.v6.QTSearchParam;

/**
 * 工厂类,根据requestType生成param.
 */
public class QTParamFactory {
    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static QTParamFactory sInstance = new QTParamFactory();

    private QTParamFactory() {
    }

    public static QTParamFactory getInstance() {
        return sInstance;
    }

    /**
     * requestVersion isn't read. A null requestType makes the switch throw NullPointerException,
     * and any unlisted type throws the unchecked UnsupportedOperationException rather than the
     * declared QtException.
     */
    public QTBaseParam getQtParamsByRequestType(QTRequest.RequestType requestType, QTRequest.RequestVersion requestVersion) throws QtException {
        QTBaseParam param = null;
        switch (requestType) {
            case GET_LIVE_CHANNEL_DETAIL:
                param = new QTLiveChannelParam();
                break;
            case GET_CATEGORY_ATTR:
                param = new QTCategoryAttrParam();
                break;
            case GET_ON_DEMAND_CHANNEL_DETAIL:
                param = new QTOnDemandChannelParam();
                break;
            case GET_ALL_CHANNELS:
                param = new QTAllChannelsParam();
                break;
            case GET_FILTERED_CHANNELS:
                param = new QTFilteredChannelsParam();
                break;
            case GET_ON_DEMAND_PROGRAMS:
                param = new QTOnDemandProgramsParam();
                break;
            case GET_PROGRAM_DETAIL:
                param = new QTProgramDetailParam();
                break;
            case GET_LIVE_PROGRAMS:
                param = new QTLiveProgramsParam();
                break;
            case SEARCH:
                param = new QTSearchParam();
                break;
            default:
                throw new UnsupportedOperationException();
        }
        // Never null here: every listed case assigns a param.
        return param;
    }
}
