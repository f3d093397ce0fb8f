/*
 * Static helpers shared across the app: reading streams into text or bytes, parsing and formatting
 * dates through CommonFormater patterns built from Settings, validating strings, emails and phone
 * numbers, building CSS and JavaScript for WebViews, and formatting distances and timers. Many
 * methods read app-wide state: per-section Settings, shared preferences reached through
 * GBApplication's app context, and the static date formatters in CommonConstants that
 * reinitFormatters rebuilds. The event helpers build on each other. isEventCurrent underlies
 * isEventCurrentOrStartingToday, which getDateIndicatorsValues uses to fill a map that
 * setDateIndicatorsText then applies to a calendar view group, while createEventsGroupInfo splits
 * an event list into groups for card indicators.
 */
package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obvizo.fusao.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.CommonConstants.CommonFormater;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.list.indicator.EventListCardIndicator;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.activities.GBLoginActivity;
import com.obvizo.v2.core.users.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.time.DateUtils;

public class Utils {
    /**
     * Log tag passed to every GBLog call in this class.
     */
    static final String TAG = Utils.class.getSimpleName();
	
	/**
	 * Return the string contains the full stream, or null if it can't be read
	 */
	public static String getTextFromStream(InputStream is){
		// Stays null when the copy throws, so callers must check for null rather than an empty
		// string.
		String result = null;
		try {
		    StringWriter writer = new StringWriter();
		    // Decodes as UTF-8 whatever the platform default charset is; the stream is not closed
		    // here, so the caller keeps ownership of it.
		    IOUtils.copy(is, writer, Charset.forName("UTF-8"));
		    result = writer.toString();
		} catch (Exception e) {
	        GBLog.e(TAG, "Can't read text from stream", e);
		}
		return result;
	}
	
	/**
	 * Return the array contains the full stream, or null if it can't be read
	 */
	public static byte[] getBinaryFromStream(InputStream is){
		byte[] result = null;
		try {
		    // Reads to the end of the stream without closing it; any exception is logged and
		    // leaves the result null.
		    result = IOUtils.toByteArray(is);
		} catch (Exception e) {
	        GBLog.e(TAG, "Can't read bytes from stream", e);
		}
		return result;
	}

    public static boolean hasJellyBean_API17(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean hasKitkat_API19(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop_API21(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasMarshmallow_API23(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Tries each formatter in array order and returns the first successful parse. A
     * ParseException, or a NullPointerException such as from a null input, moves on to the next
     * formatter. An empty array, or every formatter failing, returns null.
     */
    public static Date parseDate(String stringValue, CommonFormater[] listFormaters){
        Date dateValue = null;
        for (CommonFormater formater : listFormaters) {
            try {
                dateValue = formater.getDateFormat().parse(stringValue);
            } catch (ParseException | NullPointerException e) {
                continue;
            }
            // Reached only after a successful parse, so the first matching formatter wins even if
            // later ones would also match.
            break;
        }
        return dateValue;
    }

    public static String getDayOfMonth(Date dateValue){
        // Pattern "d" gives the day with no leading zero, so the 5th gives "5". The locale comes
        // from the date localisation setting.
        SimpleDateFormat dayMonthDateFormat = new SimpleDateFormat("d", new Locale(Settings.getGbsettingsDatelocalisationLocale()));
        String day = null;
        try {
            day = dayMonthDateFormat.format(dateValue);
        } catch (Exception e) {}
        return day;
    }

    /**
     * English ordinal suffix: 1, 21 and 31 give "st", 2 and 22 give "nd", 3 and 23 give "rd", and
     * everything else, including 11, 12 and 13, gives "th".
     */
    public static String getSuffixDateStringForUs(int dayOfMonth) {
        String suffix = "th";
        if (dayOfMonth == 1 || dayOfMonth == 21 || dayOfMonth == 31){
            suffix = "st";
        } else if (dayOfMonth == 2 || dayOfMonth == 22){
            suffix = "nd";
        } else if (dayOfMonth == 3 || dayOfMonth == 23){
            suffix = "rd";
        }
        return suffix;
    }


    /**
     * Splits the duration into whole hours, minutes within the hour and seconds within the minute.
     * Example: 3,725,000 ms gives 1 h, 2 min and 5 s, so "01:02:05". 125,000 ms has no hours and
     * gives "02:05". Hours are not wrapped at 24.
     */
    public static String milliSecondsToTimer(long milliseconds){
        // Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0){
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds);
        }

        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }

    public static String secondsToTimer(long seconds) {
        // Scales to milliseconds so the same formatting applies; 90 gives "01:30".
        return milliSecondsToTimer(seconds * 1000);
    }
	
	public static String fontFaceCss(String fontFace, String fontPath) {
		String fontPathStyleSheet = "file://"+fontPath;
		return "@font-face { font-family: '" + fontFace + "'; src: url('" + fontPathStyleSheet + "'); }";
	}
	
	/**
	 * Inline CSS declarations. sizePx is written as a float with no unit, such as 16.0, and the
	 * colour is converted by UiUtils.colorForCss.
	 */
	public static String fontCss(String fontFace, float sizePx, int color, String textAlign) {
		return "font-family:'"+fontFace+"';font-size:"+sizePx+";color:"+ UiUtils.colorForCss(color) +";text-align:"+textAlign+";";
	}
	/**
	 * Same declarations as above, without text-align.
	 */
	public static String fontCss(String fontFace, float sizePx, int color) {
		return "font-family:'"+fontFace+"';font-size:"+sizePx+";color:"+ UiUtils.colorForCss(color) +";";
	}

    /**
     * Falls back to the default only for a null or empty value; a whitespace-only value is kept.
     */
    public static String getValidSectionProperty(String propertyValue, String defaultStringValueToParse){
        String resultingString = propertyValue;
        if(resultingString == null || resultingString.length() == 0){
            resultingString = defaultStringValueToParse;
        }
        return resultingString;
    }

	/**
	 * Only null and zero length fail; a blank string such as " " passes.
	 */
	public static boolean isStringValid(String string){
		boolean isValid = string != null && string.length() > 0;
		return isValid;
	}

	/**
	 * Also rejects the literal text "null" in any letter case.
	 */
	public static boolean isStringNonNull(String string){
		boolean isValid = isStringValid(string) && !string.equalsIgnoreCase("null");
		return isValid;
	}
	
	/**
	 * Returns false at the first null or empty argument. With no arguments the loop never runs, so
	 * the result is true.
	 */
	public static boolean areStringValid(String... string){
		boolean areValid = false;
		for(String str : string){
			if(!isStringValid(str)){
				return areValid;
			}
		}
		return true;
		
	}

	/**
	 * Call to stop the background music
	 */
	public static void stopMusicService(){
		// Uses the application context, so the stop command can be sent without an activity;
		// MusicService reads the action and the CMD_NAME extra.
		Context context = GBApplication.getAppContext();
		Intent stopIntent = new Intent(context, MusicService.class);
		stopIntent.setAction("ACTION_CMD");
		stopIntent.putExtra("CMD_NAME", "CMD_STOP");
		context.startService(stopIntent);

	}
	
	
	/**
	 * Find a parameter in a url string.
	 * 
	 * @param url		url string to search for parameter.
	 * @param param		regex string corresponding to the parameter to search
	 * @param defValue	value returned if parameter(s) are not found.
	 */
	public static String findParamInUrl(String url, String param, String defValue) {
		// param is a regex whose first capture group holds the value: "id=(\\d+)" on "a?id=42&b"
		// returns "42". Only the first match is used, and the pattern must define a group, or
		// group(1) throws IndexOutOfBoundsException.
		Pattern pattern = Pattern.compile(param);
		Matcher matcher = pattern.matcher(url);

		if (matcher.find()) {
			return matcher.group(1);
		} else {
			return defValue;
		}
	}
	
	public static String getAppUrlInStore() {
		// Appends the download path to the base URL supplied by GBLinksManager.
		return GBLinksManager.getAppBaseURL()+"/apiv3/download";
	}

	
    /**
     * Check if the url is a Google View PDF Viewer
     *
     * @param url			The url to check
     * @return				true if it's a google view pdf viewer
     */
    public static boolean isPDFEmbedded(String url){
    	// Matches only these four exact prefixes (two hosts, each over http and https),
    	// case-sensitively. A null url throws NullPointerException.
    	return (url.startsWith("http://docs.google.com/gview?embedded=true&url=") || 
    			url.startsWith("https://docs.google.com/gview?embedded=true&url=") || 
    			url.startsWith("http://drive.google.com/viewerng/viewer?embedded=true&url=") ||
    			url.startsWith("https://drive.google.com/viewerng/viewer?embedded=true&url=") );
    }
    
	public static void showAlert(Context context, String title, String message,
			DialogInterface.OnClickListener onCancelClickListener,
			DialogInterface.OnClickListener onPositiveClickListener, String positiveButtonString,
			DialogInterface.OnClickListener onNeutralClickListener, String neutralButtonString) {
		
        // The negative button is always added with the localised Cancel label. The neutral and
        // positive buttons appear only when their label is non-null, and a null listener just
        // dismisses the dialog on that button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(Languages.getCancel(), onCancelClickListener);
        if( neutralButtonString != null)
        	builder.setNeutralButton(neutralButtonString, onNeutralClickListener);
        if( positiveButtonString != null)
        	builder.setPositiveButton(positiveButtonString, onPositiveClickListener);
        
        // Builds and shows the dialog at once, so context must be able to host a window, such as
        // an activity.
        builder.show();
	}
	
	/**
	 * Checks if an intent can be resolved
	 * @param context Context
	 * @param intent Intent to resolve
	 * @return true if the intent can be resolved
	 */
	public static boolean canResolveIntent(Context context, Intent intent){
		// False for a null context or when no activity matches. Flags 0 queries without
		// MATCH_DEFAULT_ONLY, so activities lacking the default category also count.
		boolean result = false;
		if( context != null){
			PackageManager packageManager = context.getPackageManager();
			List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
			if( apps !=null && !apps.isEmpty()) result = true;
		}
		return result;
	}

    public static boolean canResolveIntent(Intent intent) {
        // Uses the application context; a non-null best match means at least one activity can
        // handle the intent.
        return intent.resolveActivity(GBApplication.getAppContext().getPackageManager()) != null;
    }
	
	public static float convertKmIntoMiles(float distanceInKm){
		// One kilometre is about 0.62137 miles, so 10 km gives about 6.21.
		float distanceInMiles = distanceInKm * 0.62137119f;
		return distanceInMiles;
	}
	
	public static boolean useMilesByDefault(){
		String deviceLanguage =  Locale.getDefault().getLanguage();
		// Any language code containing "en" selects miles.
		return deviceLanguage.contains("en");
	}

    public static boolean useMilesFromPreferences() {
        boolean useMiles = false;
        Context appContext = GBApplication.getAppContext();
        // The stored user choice wins; when the key is absent, the default comes from the device
        // language. The file name carries the sandbox directory prefix, so each sandbox keeps its
        // own value.
        SharedPreferences settings = appContext.getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        useMiles = settings.getBoolean("favorite_distance_unit_is_miles", Utils.useMilesByDefault());
        return useMiles;
    }

	public static boolean isRegexValid(String string, String regex){
        Boolean result = false;
        // matches() needs the whole string to fit, not a substring, ignoring case. The pattern is
        // compiled again on every call.
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(string);
        result = matcher.matches();
        return result;
    }
	
	/**
	 * Rebuilds the hour formatter and the eight text formatters in CommonConstants from the
	 * current Settings. In the eight text patterns every c becomes E, the day-of-week letter, so
	 * "cccc" gives "EEEE"; the hour pattern is used as is.
	 */
	public static void reinitFormatters(){
        // reinit all formater before each calculation of date display
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR = new CommonFormater(Settings.getGbsettingsDatelocalisationFormathour());
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT1 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt1().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT2 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt2().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT3 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt3().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT4 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt4().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT5 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt5().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT6 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt6().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT7 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt7().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT8 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt8().replace("c", "E"));
    }

    public static boolean isEmail(String string) {
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = string;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        return matcher.matches();
    }

    /**
     * Strips spaces, dots and hyphens, then requires what is left to parse as a double. The length
     * test at the end counts the original string, separators included, so "06 12 34" parses, has 8
     * characters and returns true.
     */
    public static Boolean isPhone(String string){
        boolean result = false;
        try{
            // Remove all spaces and other unwanted characters if needed
            String number = string.replace(" ","");
            number = number.replace(".","");
            number = number.replace("-" , "");
            Double.parseDouble(number);
        } 
        catch (NumberFormatException e){
            return result;
        }
        // Check if the string is more than 5 caracters
        if(string.length() > 5)
        	result = true;
        return result;
    }
    
    /**
     * Compares the installed version code with the one saved by the previous call, then saves the
     * current one. Only the first call after an upgrade returns true. With no stored value the
     * code reads 0, so a fresh install also counts as updated whenever its version code is
     * positive.
     */
    public static boolean wasAppUpdated(Context context) {
		boolean wasUpdated = false;
		try {
		    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		    int versionCode = pInfo.versionCode;
		    SharedPreferences prefs= context.getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_GENERAL_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		    int previousVersionCode = prefs.getInt("GB_VERSION_CODE", 0);
		    // Saved before the comparison, so a second call in the same run returns false.
		    prefs.edit().putInt("GB_VERSION_CODE", versionCode).apply();
		    if(previousVersionCode < versionCode){
		        wasUpdated = true;
		    }
		} catch (PackageManager.NameNotFoundException e2) {
		}
        return wasUpdated;
    }

    public static String getFormattedDate(final CommonFormater formater, final String pubDate){
		String finalDateStr = "";
		// Accepts any input format listed in CommonConstants.FORMATERS. A parse or format failure
		// is logged and yields an empty string.
		Date dateObject = Utils.parseDate(pubDate, CommonConstants.FORMATERS);
		if (dateObject != null) {
            try {
                finalDateStr = formater.getDateFormat().format(dateObject);
            } catch (Exception e) {
                GBLog.e(TAG, "Date impossible to format", e);
            }
        } else {
            GBLog.e(TAG, "Date object doesn't exist");
        }
		return finalDateStr;
	}

	public static String replaceTokensWithFormattedDates(String rawText, Date startDate, Date endDate){
		// Start-date tags are replaced first, then end-date tags in that result.
		String formattedText = replaceTokensWithFormattedDate(rawText, startDate, CommonConstants.DATE_TYPE.START);
		formattedText = replaceTokensWithFormattedDate(formattedText, endDate, CommonConstants.DATE_TYPE.END);
		return formattedText;
	}

	/**
	 * Replaces every occurrence of each DateTagFormatter tag whose type matches, using that tag's
	 * own formatter. format runs for each matching tag even when the tag is absent from the text,
	 * so date must not be null.
	 */
	public static String replaceTokensWithFormattedDate(String rawText, Date date, CommonConstants.DATE_TYPE dateToFormatType){
		String formattedText = rawText;
		for(CommonConstants.DateTagFormatter formatter : CommonConstants.DateTagFormatter.values()){
			if(formatter.dateType == dateToFormatType){
				formattedText = formattedText.replace(formatter.tag, formatter.formatter.getDateFormat().format(date));
			}
		}
		return formattedText;
	}

    /**
     * A 3-digit hex colour gets each digit doubled. For example, "#abc" gives
     * "#aabbcc". Any other value is returned unchanged.
     */
    public static String getFinalColorString(String color) {
    	String finalColor = color;
        // Only the length and the leading # are checked, so any four-character value starting with
        // # is expanded, whether hex or not.
        if(finalColor != null && !finalColor.isEmpty() 
        		&& finalColor.startsWith("#") && finalColor.length() == 4){
            String tmp = finalColor.substring(1,4);
            finalColor = "#" + tmp.replaceAll("(.)", "$1$1");
        }
        return finalColor;
    }


	/**
	 * Mirror of the right-to-left version: the wider padding and the 5px border sit on the left
	 * for left-to-right text.
	 */
	public static String getLTRBlockquoteFormat(){
		return "padding-left: 20px; padding-right: 8px; border-left-width: 5px;";
	}
	
	/**
	 * Puts the wider padding and the 5px border on the right for right-to-left text.
	 */
	public static String getRTLBlockquoteFormat(){
		return "padding-left: 8px; padding-right: 20px; border-right-width: 5px;";
	}

	/**
	 * Creates an empty .jpg in the shared public Pictures directory. createTempFile adds random
	 * characters after the JPEG_<timestamp>_ prefix, so two calls in the same second still get
	 * distinct files. Throws IOException when the file cannot be created.
	 */
	public static File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(
			imageFileName,  /* prefix */
			".jpg",         /* suffix */
			storageDir      /* directory */
		);

		return image;
	}

	/**
	 * Zero or negative metres mean the distance is unknown and give an empty string. Kilometres
	 * come from integer division, so 1,500 m counts as 1 km. In miles mode those whole kilometres
	 * are converted: 5,000 m gives 3.10685, shown as "3.1 miles", and from 100 km up the miles are
	 * truncated to an int. In metric mode below 1 km the metres show, so 750 gives "750m". From 1
	 * km the whole kilometres show, so 12,300 m gives "12km". Decimals use the device's decimal
	 * separator.
	 */
	public static String getDistanceString(int distanceInM){
		String distance = "";
		int distanceInKm = distanceInM/1000;
		// If the distance is known (number> 0 )
		if(distanceInM > 0){
			if(Utils.useMilesFromPreferences()){
				float distanceInMiles = Utils.convertKmIntoMiles(distanceInKm);
				// We test if the distance in KM is under 100 or not
				if(distanceInKm < 100){
					DecimalFormat df = new DecimalFormat("###.#");  
					String dfStr = df.format(distanceInMiles);
					distance = dfStr +" miles";
				}else{
					distance = (int)distanceInMiles +" miles";
				}
			}else{
				// If the distance is smaller than 1 Km then we display in Meters
				if(distanceInKm < 1){

					if(distanceInM < 10){
						DecimalFormat df = new DecimalFormat("#.#");  
						String dfStr = df.format(distanceInM);
						distance = dfStr +"m";
					}else{
						distance = distanceInM+"m";
					}
				}else{
					// if distance is less than 100 KM
					if(distanceInKm < 100){
						DecimalFormat df = new DecimalFormat("###.#");  
						String dfStr = df.format(distanceInKm);
						distance = dfStr +"km";

					}else{
						distance = distanceInKm+"km";
					}
				}
			}
		}
		return distance;
	}
	
	/**
	 * True only when the section's navbar effect is TRANSPARENT and its template is one of the
	 * four list templates below; any other combination gives false.
	 */
	public static boolean shouldFirstcellTopWithTransparency(String sectionId){
    	SettingsConstants.NavbarEffect navbarEffect = Settings.getGbsettingsSectionsNavbarEffect(sectionId);
		TemplateType templateType = Settings.getGbsettingsSectionsTemplate(sectionId);
		if(navbarEffect == SettingsConstants.NavbarEffect.TRANSPARENT){
			switch (templateType) {
				case ARTICLE_LIST_MINIMAL_PHOTOS:
				case ARTICLE_LIST_MINIMAL_COLOR:
				case TWITTER_LIST_BANNER:
				case TWITTER_LIST_PROFILE:
					return true;
			}
		}
		return false;
	}
	
	public static void copyTextToClipboard(Context context, String url){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The url serves as both the clip label and its text.
        ClipData clip = ClipData.newPlainText(url, url);
        clipboard.setPrimaryClip(clip);
	}
	
	/**
	 * Decides whether an activity may open for the current user. Terms detail screens and
	 * logged-in users always pass. Otherwise the start is blocked when the section asks for login
	 * and is restricted, when the activity is a couponing favourites or history screen, or when
	 * the whole app is restricted and the user has not skipped login. A blocked activity is
	 * finished and replaced by the login screen with request code 2002, and false is returned.
	 */
	public static boolean startingLoggedinUsersActivity(Activity activity, String sectionId){
    	boolean isAllowedToStart = true;
    	if(activity instanceof TermsDetailClassicActivity == false && !GBApiUserManager.instance().isLoggedIn()){
    		// Test for sections
    		if( isStringNonNull(sectionId) && GBApiUserManager.instance().showLoginViewForSection(sectionId) &&
        							Settings.getGbsettingsSectionsIsrestrictedWithPath(sectionId)){
        		isAllowedToStart = false;
        	}else if((activity instanceof CouponingFavoritesSavedActivity == true || activity instanceof CouponingHistoricalActivity == true)){
            	// If the activity is couponing favorites
            	isAllowedToStart = false;
        	}
	    	// If the app is RESTRICTED
	    	if(Settings.getGbsettingsIsrestricted() && !GBApiUserManager.instance().hasSkipped()){
	    		isAllowedToStart = false;
	    	}
	    	if(!isAllowedToStart){
				// The blocked screen is finished before login starts, so it is not left in the
				// back stack behind the login screen.
				activity.finish();
				GBLoginActivity.startActivity(activity, 2002, true);
				return false;
			}
    	}
    	return true;
    }
	


	
	/**
	 * Takes a url and returns the hostname
	 * @param url String : The URL
	 * @return a string containing the hostname
	 */
	public static String getHostnameFromUrl(String url) {
		String urlHost = "";
		try {
			URL urlObject = new URL(url);
			urlHost = urlObject.getHost();
		} catch (MalformedURLException e) {
			// Host stays an empty string
		}

		return urlHost;
	}

	/**
	 * Maps the section's detail template to a content layout. ARTICLE_DETAIL_TOOLBAR_ANDROID and
	 * every template not listed both end up CLASSIC.
	 */
	public static ContentTemplateType getArticleContentTypeByDefault(String sectionId){
		TemplateType detailTemplate = Settings.getGbsettingsSectionsDetailTemplate(sectionId);

		ContentTemplateType articleContentTemplateType;

		switch (detailTemplate){
			case ARTICLE_DETAIL_CLASSIC:
				articleContentTemplateType = ContentTemplateType.BANNER_NO_NAVBAR;
				break;
			case ARTICLE_DETAIL_TOOLBARUP:
				articleContentTemplateType = ContentTemplateType.BANNER;
				break;
			case ARTICLE_DETAIL_TOOLBAR_ANDROID:
				articleContentTemplateType = ContentTemplateType.CLASSIC;
				break;
			case ARTICLE_DETAIL_TOOLBAR_SWIPE:
				articleContentTemplateType = ContentTemplateType.BANNER_INFOS;
				break;
			default:
				articleContentTemplateType = ContentTemplateType.CLASSIC;
		}

		return articleContentTemplateType;
	}


	public static boolean isEventCurrent(GBEvent event){
        Date now = new Date();
        Date startDate = event.getDateObject();
        Date endDate = event.getEndDateObject();
        // Current means started before now and either started on today's date or ends after now;
        // an event with no end date counts as current only on its start day. The start date must
        // be non-null.
        return startDate.before(now) && ( DateUtils.isSameDay(now, startDate) ||
				(endDate != null && endDate.after(now)));
    }

	public static boolean isEventCurrentOrStartingToday(GBEvent event){
		Date now = new Date();
		Date startDate = event.getDateObject();
		// Also counts events starting later today, so an 18:00 event checked at 09:00 qualifies.
		return DateUtils.isSameDay(now, startDate) || isEventCurrent(event);
	}

	/**
	 * Empty for a missing start or an all-day event. Start and end on the same day use the
	 * single-hour template when they are the same instant and the from-to template otherwise. Any
	 * other case, including a missing end or a multi-day event, fills only the start tags of the
	 * single-hour template.
	 */
	public static String getEventFormattedHour(GBEvent eventContent){
        String finalHourStr = "";
        Date startDate = eventContent.getDateObject();
        Date endDate =  eventContent.getEndDateObject();
        String hourFormat;
        if(startDate != null){
			if(eventContent.isAllDay()){
				finalHourStr = "";
			}else if(endDate != null && DateUtils.isSameDay(startDate, endDate)){
				if(DateUtils.isSameInstant(endDate, startDate)) {
					hourFormat = Languages.getAtHour();
					finalHourStr = Utils.replaceTokensWithFormattedDates(hourFormat, startDate, endDate);
				}else{
					hourFormat = Languages.getFromHourToHour();
					finalHourStr = Utils.replaceTokensWithFormattedDates(hourFormat, startDate, endDate);
				}
			} else {
				hourFormat = Languages.getAtHour();
				finalHourStr = Utils.replaceTokensWithFormattedDate(hourFormat, startDate, CommonConstants.DATE_TYPE.START);
			}
        }
        return finalHourStr;
    }


    /**
     * Every key defaults to an empty string. Events that are neither current nor starting today
     * show their start day as two digits, such as "07", with the short month. For the others
     * bulletDisplay chooses: 1 shows today's date, 2 shows the localised now text, and any other
     * value shows the start date.
     */
    public static HashMap<String, String> getDateIndicatorsValues(GBEvent eventContent, int bulletDisplay) {
		HashMap<String, String> dateValues = new HashMap<>();
		CommonFormater DATE_FORMAT_DAY = new CommonFormater("dd");
        CommonFormater DATE_FORMAT_MONTH = new CommonFormater("MMM");

		dateValues.put("day_event", "");
		dateValues.put("month_event", "");
		dateValues.put("now_mention", "");

		Date startDate = eventContent.getDateObject();
		if (startDate != null) {
			if (Utils.isEventCurrentOrStartingToday(eventContent)) {
				switch (bulletDisplay) {
					case 1:
						Date now = new Date();
						dateValues.put("day_event", DATE_FORMAT_DAY.getDateFormat().format(now));
						dateValues.put("month_event", DATE_FORMAT_MONTH.getDateFormat().format(now));
						break;
					case 2:
						dateValues.put("now_mention", Languages.getNow());
						break;
					default:
						dateValues.put("day_event", DATE_FORMAT_DAY.getDateFormat().format(startDate));
						dateValues.put("month_event", DATE_FORMAT_MONTH.getDateFormat().format(startDate));
						break;
				}
			} else {
				dateValues.put("day_event", DATE_FORMAT_DAY.getDateFormat().format(startDate));
				dateValues.put("month_event", DATE_FORMAT_MONTH.getDateFormat().format(startDate));
			}
		}

		return dateValues;
	}


	/**
	 * Shows the now text alone when present, otherwise day and month together when both are
	 * non-empty, otherwise hides the background as INVISIBLE so it keeps its space. The group must
	 * contain text views with these three ids.
	 */
	public static void setDateIndicatorsText(HashMap<String, String> textValues, ViewGroup calendarBackground, int textcolor){

		GBTextView eventDay = (GBTextView) calendarBackground.findViewById(R.id.event_date_day);
		GBTextView eventMonth = (GBTextView) calendarBackground.findViewById(R.id.event_date_month);
		GBTextView nowMention = (GBTextView) calendarBackground.findViewById(R.id.event_date_today_bullet);

		eventDay.setTextColor(textcolor);
		eventMonth.setTextColor(textcolor);
		eventMonth.setTextColor(textcolor);
		nowMention.setTextColor(textcolor);

		if(isStringValid(textValues.get("now_mention"))){
			calendarBackground.setVisibility(View.VISIBLE);
			eventDay.setVisibility(View.GONE);
			eventMonth.setVisibility(View.GONE);
			nowMention.setVisibility(View.VISIBLE);
			nowMention.setText(textValues.get("now_mention"));
		} else if (isStringValid(textValues.get("day_event")) && isStringValid(textValues.get("month_event"))){
			eventDay.setVisibility(View.VISIBLE);
			eventMonth.setVisibility(View.VISIBLE);
			nowMention.setVisibility(View.GONE);
			calendarBackground.setVisibility(View.VISIBLE);
			eventDay.setText(textValues.get("day_event"));
			eventMonth.setText(textValues.get("month_event"));
		} else {
            calendarBackground.setVisibility(View.INVISIBLE);
		}
	}


    /**
     * Ceiling division: 10 items in 3 columns give 3 full rows plus 1 partial row, so 4.
     * numberOfColumn must be non-zero.
     */
    public static int calculateTotalNumberRaws(int totalNumberItems, int numberOfColumn){
        boolean fillsLastRow = totalNumberItems%numberOfColumn == 0;
        return totalNumberItems/numberOfColumn + ((fillsLastRow)?0:1);
    }

    /**
     * Zero-based row of a zero-based position. With 3 columns, position 2 gives 3/3 + 0 - 1 = 0,
     * and position 3 gives 4/3 + 1 - 1 = 1.
     */
    public static int calculateRawPositionOfItem(int currentPosition, int numberOfColumn){
        boolean isLastItemInRow = (currentPosition+1)%numberOfColumn == 0;
        int currentPositionRaw = (currentPosition+1)/numberOfColumn + ((isLastItemInRow)?0:1);
        return currentPositionRaw-1;
    }

    /**
     * Adds local=1 to the query string.
     */
    public static String addLocalParameterToQueryString(String originalUrl){
		// Any ? already in the URL counts as an existing query, so "a?b=1" becomes "a?b=1&local=1"
		// and "a" becomes "a?local=1".
		if( originalUrl.contains("?")){
			originalUrl = originalUrl+"&local=1";
		}else{
			originalUrl = originalUrl+"?local=1";
		}
		return originalUrl;
    }

    /**
     * @return the version code of the application,
     *         return -1 if unable to find the version code.
     */
    public static int getAppVersion() {
        Context context = GBApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            GBLog.e(TAG, "Error on getting app version");
        }
        return -1;
    }

    /**
     * Unless the section disables it, runs JavaScript through a javascript: URL. The script first
     * hides anchors of class labonnette left by earlier runs, then lays a transparent, absolutely
     * positioned link over each iframe, sized like the iframe and pointing at its src, so a tap on
     * it becomes a navigation to that src. Sizes come from offsetWidth and offsetHeight when the
     * script runs, so the page should already be laid out.
     */
    public static void handleDetailIframes(WebView webView, String templateId) {
		if (!Settings.getGBSettingsSectionsDisableiframemanagement(templateId)) {
			String javascriptCommand =
					"javascript:" +
							// Hide all previously inserted labonnettes
							"var listLaBonnette = document.getElementsByClassName('labonnette');" +
							"for (var i = 0, l = listLaBonnette.length; i < l; i++) {" +
							"   var labonnette = listLaBonnette[i];" +
							"   labonnette.style.display = 'none';" +
							"}" +
							// Add invisible div link over every iframes
							"var iframes = document.getElementsByTagName('iframe');" +
							"for (var i = 0, l = iframes.length; i < l; i++) {" +
							"   var iframe = iframes[i]," +
							"   a = document.createElement('a');" +
							"   a.setAttribute('href', iframe.src);" +
							"   a.setAttribute('class', 'labonnette');" +
							"   d = document.createElement('div');" +
							"   d.style.width = iframe.offsetWidth + 'px';" +
							"   d.style.height = iframe.offsetHeight + 'px';" +
							"   d.style.top = iframe.offsetTop + 'px';" +
							"   d.style.left = iframe.offsetLeft + 'px';" +
							"   d.style.position = 'absolute';" +
							"   d.style.opacity = '0';" +
							"   d.style.filter = 'alpha(opacity=0)';" +
							"   d.style.background = 'black';" +
							"   a.appendChild(d);" +
							"   iframe.offsetParent.appendChild(a);" +
							"}";
			webView.loadUrl(javascriptCommand);
		}
	}
	
	/**
	 * Walks the events in list order, building consecutive groups, and maps each event id to its
	 * group index and whether it opens its group. An event joins the running group when its sort
	 * date is past or today, or when its when-string matches the previous event's, ignoring case.
	 * When the section's bullet display is 0, the only rule is that both start dates fall on the
	 * same day. Otherwise the running group closes and the event opens a new one.
	 */
	public static HashMap<String, EventListCardIndicator.GroupInfo> createEventsGroupInfo(String sectionId, List<GBEvent> items){
		HashMap<String, EventListCardIndicator.GroupInfo> mEventsGroupInfo = new HashMap<String, EventListCardIndicator.GroupInfo>();
		List<List<GBEvent>> mGroupLists = new ArrayList<List<GBEvent>>();
		List<String> mGroupDates = new ArrayList<String>();
		
		int itemsListSize = items.size();
        if (itemsListSize != 0) {
            Date now = new Date();
            GBEvent currentItem, previousItem;
            List<GBEvent> currentGroup = new ArrayList<GBEvent>(), passedEventsList = new ArrayList<GBEvent>();
            boolean currentGroupIsEmpty, isPassed;
            // The goal of this loop is to split items in sublists of items are grouped by whenStr

            for (int position = 0; position < itemsListSize; position++) {
                currentItem = items.get(position);

                // First we check if the currentItem group is empty, if it is we add the currentItem in to the currentGroup
                currentGroupIsEmpty = currentGroup.isEmpty();
                if (currentGroupIsEmpty) {
                    currentGroup.add(currentItem);
                } else {
                    // If the currentGroup is not empty, we get the previousItem
                    previousItem = currentGroup.get(currentGroup.size() - 1);
                    // The sort date is parsed for each item, and isPassed is true for past times
                    // and for anything today, even later today.
                    Date currentSortDate = currentItem.getDateObject(currentItem.getSortDate());

                    // We test if the current item is passed
                    isPassed = currentSortDate.before(now)
                            || android.text.format.DateUtils.isToday(currentSortDate.getTime());

                    // Then we check if the currentItem should be add to its currentGroup based on the date setting behavior and the currentItem date
                    boolean shouldAddToTheCurrentGroup = isPassed
                            || previousItem.getWhenString().equalsIgnoreCase(currentItem.getWhenString());
                    // With the date bullet display, items are only grouped by day
                    if (Settings.getGbsettingsSectionsBulletDisplay(sectionId) == 0) {
                        shouldAddToTheCurrentGroup = DateUtils.isSameDay(currentItem.getDateObject(), previousItem.getDateObject());
                    }

                    // If not we create a new group for the next currentItem
                    if (!shouldAddToTheCurrentGroup) {
                        // Copied because currentGroup is cleared and reused for the next group.
                        mGroupLists.add(new ArrayList<GBEvent>(currentGroup));
                        mGroupDates.add(previousItem.getGroupDate());
                        currentGroup.clear();
                    }

                    // Otherwise we add the currentItem to the currentGroup
                    currentGroup.add(currentItem);
                }
            }
            // Add the remaining items
            if (!currentGroup.isEmpty()) {
                if (!passedEventsList.isEmpty()) {
                    currentGroup.addAll(0, passedEventsList);
                }

                // The last group is stored as is, since it is no longer reused.
                mGroupLists.add(currentGroup);
                mGroupDates.add(currentGroup.get(currentGroup.size() - 1).getSortDate());
            }
        }
        // Size of the group list (maybe less than the number of raw items if groups are used)
        int groupListSize = mGroupLists.size();
        // Group indices follow list order: for A, B, C where B joins A and C opens a new group, A
        // maps to (0, true), B to (0, false) and C to (1, true). A repeated id keeps the info of
        // its last occurrence.
        for (int i = 0; i < groupListSize; i++) {
            List<GBEvent> group = mGroupLists.get(i);
            int groupSize = group.size();
            for (int j = 0; j < groupSize; j++) {
                EventListCardIndicator.GroupInfo groupInfo = new EventListCardIndicator.GroupInfo(i, j == 0);
                mEventsGroupInfo.put(group.get(j).getId(), groupInfo);
            }
        }
        
        return mEventsGroupInfo;
	}
}
