/*
 * POST to minebex.trade.shipping.check, decoded into CheckShippingData, whose chainable setters
 * add the address id, cart ids and quantities to the body under aid, cart_ids and nums.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CheckShippingData;

public class CheckTradeShippingRequest extends BaseApiRequest<CheckShippingData> {
    
  public CheckTradeShippingRequest(){
      setApiMethod("minebex.trade.shipping.check");
      setRequestType(RequestType.POST);
      setTarget(CheckShippingData.class);
  }
  
  public CheckTradeShippingRequest setAddressId(int addressId){
      mEntityParams.put("aid", addressId);
      return this;
  }
  
  /**
   * cartIds and nums are separate strings, and nothing here checks that their entry counts match.
   */
  public CheckTradeShippingRequest setCartIds(String  cartIds){
      mEntityParams.put("cart_ids", cartIds);
      return this;
  }
  
  public CheckTradeShippingRequest setNums(String nums){
      mEntityParams.put("nums", nums);
      return this;
  }

}
