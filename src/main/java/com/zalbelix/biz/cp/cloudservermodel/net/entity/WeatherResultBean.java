/*
 * Weather reply for a project's location. The BaseResultBean envelope, whose ok tells whether data
 * is usable, wraps a DataEntity with city and province names and a nested WeatherInfo of current
 * readings. Every reading is a String, so a caller that needs a number parses it itself.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

/**
 * 项目所在地天气.
 */
public class WeatherResultBean extends BaseResultBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The place of the weather; weatherModel nests the readings one level deeper, so callers walk
     * data and then weatherModel, and either may be null.
     */
    public static class DataEntity {

        private String cityName;
        private String provinceName;
        private WeatherInfo weatherModel;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public WeatherInfo getWeatherModel() {
            return weatherModel;
        }

        public void setWeatherModel(WeatherInfo weatherModel) {
            this.weatherModel = weatherModel;
        }

        /**
         * Current conditions as sent: temperature, humidity, phenomenon text, wind direction and
         * wind power, none of them converted or validated here.
         */
        public static class WeatherInfo {

            private String temperature;
            private String humidity;
            private String weatherPhenomena;
            private String windDirection;
            private String windPower;

            public String getTemperature() {
                return temperature;
            }

            public void setTemperature(String temperature) {
                this.temperature = temperature;
            }

            public String getHumidity() {
                return humidity;
            }

            public void setHumidity(String humidity) {
                this.humidity = humidity;
            }

            public String getWeatherPhenomena() {
                return weatherPhenomena;
            }

            public void setWeatherPhenomena(String weatherPhenomena) {
                this.weatherPhenomena = weatherPhenomena;
            }

            public String getWindDirection() {
                return windDirection;
            }

            public void setWindDirection(String windDirection) {
                this.windDirection = windDirection;
            }

            public String getWindPower() {
                return windPower;
            }

            public void setWindPower(String windPower) {
                this.windPower = windPower;
            }
        }
    }
}
