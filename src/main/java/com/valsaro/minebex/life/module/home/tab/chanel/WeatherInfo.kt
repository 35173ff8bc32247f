/*
 * Gson model for a weather block: city name and image, weather icon and tip, and temperature, each
 * held as a string that starts empty.
 */
package com.valsaro.minebex.life.module.home.tab.chanel

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class WeatherInfo : MineBexBaseModel() {

    @SerializedName("city_name")
    var cityName = ""

    @SerializedName("city_img")
    var cityImg = ""

    @SerializedName("weather_icon")
    var weatherIcon = ""

    @SerializedName("weather_tip")
    var weatherTip = ""

    var temperature = ""
}
