/*
 * Shows a WeatherInfo: its temperature in Celsius or Fahrenheit, its location, its condition text
 * and an icon. The constructor inflates the layout, registers itself on MainActivity as
 * weatherWidget, and shows the info returned by AppUtils.RetriveWeatherInfo when it is not null.
 * The icon is chosen in two steps: the icon code string maps to an int, and the int maps to a
 * drawable. Several ints share one drawable.
 */
package desktop.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.model.WeatherInfo;
import com.calroro.ubuntu.util.AppUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

public class WeatherWidget {
    private View viewContainer;
    private TextView tv_weather_cond;
    private TextView tv_temp;
    private TextView tv_weather_loc;
    private ImageView iv_weather_cond;

    public WeatherWidget(Context context) {
        this.viewContainer = LayoutInflater.from(context).inflate(R.layout.weather_widget, null, false);
        this.tv_weather_cond = (TextView) this.viewContainer.findViewById(R.id.tv_weather_cond);
        this.tv_temp = (TextView) this.viewContainer.findViewById(R.id.tv_temp);
        this.tv_weather_loc = (TextView) this.viewContainer.findViewById(R.id.tv_weather_loc);
        this.iv_weather_cond = (ImageView) this.viewContainer.findViewById(R.id.iv_weather_cond);
        MainActivity act = (MainActivity) context;
        act.weatherWidget = this;
        // If this returns null, the views keep the layout's text until updateWeather is called
        // with data.
        WeatherInfo weatherInfo= AppUtils.RetriveWeatherInfo(context);
        if (weatherInfo!=null) updateWeather(weatherInfo,context);
    }

    public View getViewContainer() {
        return this.viewContainer;
    }


    /**
     * Each call rewrites the temperature, location, condition text and icon views; a null argument
     * returns without changing anything.
     */
    public void updateWeather(WeatherInfo weatherInfo, Context context) {
        if (weatherInfo == null) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // If the preference has not been saved, it reads as false, which selects Celsius.
        if (!prefs.getBoolean("isFahrenheitUnit", false)) {
            if (weatherInfo.getTemprature() != null) {
                try {
                    // The temperature string is read as kelvin and 273 is subtracted. Example:
                    // "293.6" gives 20.6, which the int cast truncates to "20°C".
                    float temp = Float.parseFloat(weatherInfo.getTemprature()) - 273;
                    this.tv_temp.setText(String.valueOf((int) temp + "°C"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (weatherInfo.getTemprature() != null) {
                try {
                    float temp = Float.parseFloat(weatherInfo.getTemprature()) - 273;
                    // Fahrenheit starts from the same Celsius value. Example: 20.6 × 1.8 + 32 =
                    // 69.08, which Math.ceil rounds up to "70°F", where Celsius would truncate.
                    temp = temp * 1.8f + 32;
                    this.tv_temp.setText(String.valueOf((int) Math.ceil(temp) + "°F"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Location and condition text are set whether or not a temperature was shown.
        this.tv_weather_loc.setText(weatherInfo.getLocation());
        this.tv_weather_cond.setText(weatherInfo.getWeatherConditiongString());

        String icon = weatherInfo.getWeatherIcon();
        // -1 is left for any code not listed below. The second switch has no case for -1, so the
        // image keeps its previous drawable.
        int iconcode = -1;
        // Codes ending in "d" and "n" mostly map to different ints. The exception is "13d" and
        // "13n", which share 11.
        switch (icon) {
            case "01d":
                iconcode = 0;
                break;
            case "02d":
                iconcode = 1;
                break;
            case "03d":
                iconcode = 2;
                break;
            case "04d":
                iconcode = 4;
                break;
            case "09d":
                iconcode = 6;
                break;
            case "10d":
                iconcode = 8;
                break;
            case "11d":
                iconcode = 9;
                break;
            case "13d":
            case "13n":
                iconcode = 11;
                break;
            case "50d":
                iconcode = 12;
                break;
            case "01n":
                iconcode = 14;
                break;
            case "02n":
                iconcode = 15;
                break;
            // "03n" maps to 3, which uses the same cloudy drawable as "03d" (2).
            case "03n":
                iconcode = 3;
                break;
            case "04n":
                iconcode = 5;
                break;
            case "09n":
                iconcode = 7;
                break;
            case "10n":
                iconcode = 16;
                break;
            case "11n":
                iconcode = 10;
                break;
            case "50n":
                iconcode = 13;
                break;

        }

        // Pairs of ints share a drawable: 2 and 3 are cloudy, 4 and 5 smoky, 6 and 7 showers, 9
        // and 10 thunderstorms, and 12 and 13 windy. Traced through both switches, "01n" becomes
        // 14 and shows partly cloudy night. "10d" becomes 8 and shows scattered thunderstorms,
        // while "10n" becomes 16 and shows drizzle.
        switch (iconcode) {
            case 0:
                this.iv_weather_cond.setImageResource(R.drawable.weather_icon_sunny);
                break;
            case 1:
                this.iv_weather_cond.setImageResource(R.drawable.weather_icon_partly_cloudy);
                break;
            case 2:
                this.iv_weather_cond.setImageResource(R.drawable.weather_icon_cloudy);
                break;
            case 3:
                this.iv_weather_cond.setImageResource(R.drawable.weather_icon_cloudy);
                break;
            case 4:
                this.iv_weather_cond.setImageResource(R.drawable.weather_icon_smoky);
                break;
            case 5:
                this.iv_weather_cond.setImageResource(R.drawable.weather_icon_smoky);
                break;
            case 6:
                this.iv_weather_cond.setImageResource(R.drawable.weather_icon_showers);
                break;
            case 7:
                this.iv_weather_cond.setImageResource(R.drawable.weather_icon_showers);
                break;
            case 8:
                this.iv_weather_cond.setImageResource(R.drawable.weather_icon_scattered_thunderstorms);
                break;
            case 9:
                this.iv_weather_cond.setImageResource(R.drawable.weather_icon_thunderstorms);
                break;
            case 10:
                this.iv_weather_cond.setImageResource(R.drawable.weather_icon_thunderstorms);
                break;
            case 11:
                this.iv_weather_cond.setImageResource(R.drawable.weather_icon_heavy_snow);
                break;
            case 12:
                this.iv_weather_cond.setImageResource(R.drawable.weather_icon_windy);
                break;
            case 13:
                this.iv_weather_cond.setImageResource(R.drawable.weather_icon_windy);
                break;
            case 14:
                this.iv_weather_cond.setImageResource(R.drawable.weather_icon_partly_cloudy_night);
                break;
            case 15:
                this.iv_weather_cond.setImageResource(R.drawable.weather_icon_mostly_cloudy_night);
                break;
            case 16:
                this.iv_weather_cond.setImageResource(R.drawable.weather_icon_drizzle);
                break;
        }
    }
}
