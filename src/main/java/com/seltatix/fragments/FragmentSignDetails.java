/*
 * Shows one sign's horoscope for one day, from yesterday up to six days ahead, in a WebView. The
 * sign index comes from the "sign" argument, and move holds the day offset from today. The arrows
 * change move, update the day label and call getHoroscope. getHoroscope builds a day_month_year
 * key and either renders cached text through loadHoroscopeText or starts an AsyncGetJson, whose
 * result goes to the host activity with request id 1 and the same key. loadHoroscopeText also
 * builds textToShare, the plain text sent by the share button.
 */
package com.seltatix.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seltatix.application.Horoscopos;
import com.seltatix.asynctasks.AsyncGetJson;
import com.seltatix.constants.FRAGMENT_ACTIONS;
import com.seltatix.constants.SIGNS_POSITIONS;
import com.seltatix.constants.URLS;
import com.seltatix.interfaces.OnActionPerformed;
import com.seltatix.utils.HandleSharePref;
import com.seltatix.utils.Utils;
import com.jaldetix.hd.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FragmentSignDetails extends Fragment implements OnClickListener{

	final String tag = "FragmentSignDetails";
	TextView signName, textViewToday;
	/**
	 * sign indexes R.array.signs and SIGNS_POSITIONS. move is the day offset from today, and the
	 * arrow handling keeps it between -1 and 6.
	 */
	int sign = 0, move = 0;
	ProgressBar progressBar;
	ImageView imageViewNext, imageViewPrevious;
	WebView webView1;
	/**
	 * Stays null until a horoscope has loaded; the send button reads it.
	 */
	StringBuilder textToShare;
	/**
	 * Language code in effect at the last label load; onResume compares it with the stored
	 * setting.
	 */
	String languageOnCreate = "";

	OnActionPerformed listener;

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// The host activity must implement OnActionPerformed, or this cast throws
		// ClassCastException.
		listener = (OnActionPerformed) activity;
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		if(!languageOnCreate.equals(HandleSharePref.getLanguageCode(getActivity())))
			setUpTexts();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		languageOnCreate = HandleSharePref.getLanguageCode(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.fragment_sign_details, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@SuppressLint("InlinedApi")
	public void init()
	{
		progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
		getView().findViewById(R.id.imageViewSend).setOnClickListener(this);
		getView().findViewById(R.id.layoutBack).setOnClickListener(this);
		imageViewNext = (ImageView) getView().findViewById(R.id.imageViewNext);
		imageViewPrevious = (ImageView) getView().findViewById(R.id.imageViewPreviows);
		imageViewNext.setOnClickListener(this);
		imageViewPrevious.setOnClickListener(this);
		textViewToday = (TextView) getView().findViewById(R.id.textViewToday);
		signName = (TextView) getView().findViewById(R.id.textViewSign);
		ImageView signImage = (ImageView) getView().findViewById(R.id.imageViewSign);

		// getInt returns 0, the Aries index, when the key is absent. The value also indexes
		// R.array.signs, so it must lie between 0 and 11.
		sign = getArguments().getInt("sign");
		signName.setText(getActivity().getResources().getStringArray(R.array.signs)[sign]);
		setUpSignImage(sign, signImage);

		webView1 = (WebView) getView().findViewById(R.id.webView1);
		webView1.setBackgroundColor(Color.TRANSPARENT);
		// setLayerType exists only from API 11 on, hence the version check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webView1.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		getHoroscope();
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.imageViewSend:
			try 
			{
				// Before any horoscope has loaded, textToShare is null; the resulting exception is
				// caught and printed, so the tap does nothing.
				Utils.shareHoroscope(getActivity(), textToShare.toString());
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			break;
		case R.id.layoutBack:
			listener.onActionPerformed(FRAGMENT_ACTIONS.GO_BACK, false);
			break;
		case R.id.imageViewPreviows:
			// Going back is allowed down to -1 (yesterday). Reaching -1 hides the previous arrow;
			// any other result shows next again, so going from 6 to 5 brings back the arrow that
			// was hidden at 6.
			if(move> -1)
			{
				// The spinner replaces the page until the new text is rendered.
				progressBar.setVisibility(View.VISIBLE);
				webView1.setVisibility(View.INVISIBLE);
				move--;
				updateInformativeDate();
				getHoroscope();
				if(move == -1)
					imageViewPrevious.setVisibility(View.INVISIBLE);
				else
					imageViewNext.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.imageViewNext:
			// Reaching 6 hides the next arrow, so six days ahead is the last reachable day. Any
			// other result shows previous again, so going from -1 to 0 restores the arrow that was
			// hidden at -1.
			if(move < 7)
			{
				progressBar.setVisibility(View.VISIBLE);
				webView1.setVisibility(View.INVISIBLE);
				move++;
				updateInformativeDate();
				getHoroscope();
				if(move == 6)
					imageViewNext.setVisibility(View.INVISIBLE);
				else
					imageViewPrevious.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}

	}

	public void setUpSignImage(int sign, ImageView image)
	{
		switch (sign) 
		{
		case SIGNS_POSITIONS.ARIES:
			image.setImageResource(R.drawable.aries2);
			break;
		case SIGNS_POSITIONS.TAURUS:
			image.setImageResource(R.drawable.tauro2);
			break;
		case SIGNS_POSITIONS.GEMINI:
			image.setImageResource(R.drawable.geminis2);
			break;
		case SIGNS_POSITIONS.CANCER:
			image.setImageResource(R.drawable.cancer2);
			break;
		case SIGNS_POSITIONS.LEO:
			image.setImageResource(R.drawable.leo2);
			break;
		case SIGNS_POSITIONS.VIRGO:
			image.setImageResource(R.drawable.virgo2);
			break;
		case SIGNS_POSITIONS.LIBRA:
			image.setImageResource(R.drawable.libra2);
			break;
		case SIGNS_POSITIONS.SCORPIO:
			image.setImageResource(R.drawable.scorpion2);
			break;
		case SIGNS_POSITIONS.SAGITTARIUS:
			image.setImageResource(R.drawable.sagitario2);
			break;
		case SIGNS_POSITIONS.CAPRICORN:
			image.setImageResource(R.drawable.capricornio2);
			break;
		case SIGNS_POSITIONS.AQUARIUS:
			image.setImageResource(R.drawable.acuario2);
			break;
		case SIGNS_POSITIONS.PISCES:
			image.setImageResource(R.drawable.piscis2);
			break;

		default:
			break;
		}
	}

	public void getHoroscope()
	{
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls over month and year ends, and MONTH is zero-based, hence the +1. Day
		// 5 in month index 2 gives the key "5_3_" plus the year. This key serves as the cache
		// lookup, the async request's date and the loadHoroscopeText argument.
		c.add(Calendar.DATE, move);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int month = c.get(Calendar.MONTH) + 1;
		int year = c.get(Calendar.YEAR);

		if (HandleSharePref.getHoroscopeDate(getActivity(), day + "_" + month + "_" + year)) 
			loadHoroscopeText(day + "_" + month + "_" + year);
		else 
		{
			// With no cached text and no network only a toast appears, and the spinner stays
			// visible.
			if (Horoscopos.thereIsConnection(getActivity())) 
			{
				String url = String.format(URLS.API_URL, HandleSharePref.getLanguageCode(getActivity()), day, month, year);					
				// -1 skips the task's progress dialog because the fragment shows its own spinner;
				// the result reaches the activity tagged with request id 1.
				AsyncGetJson get = new AsyncGetJson(getActivity(), url, -1, 1, day + "_" + month + "_" + year);
				get.execute();
			} 
			else
				Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_LONG).show();
		}
	}

	public void loadHoroscopeText(String date)
	{
		// The share text is rebuilt on every load and starts with the sign name.
		textToShare = new StringBuilder();
		textToShare.append(getActivity().getResources().getStringArray(R.array.signs)[sign]);
		textToShare.append("\n\n");
		String data = HandleSharePref.getHoroscopeData(getActivity(), date);
		// split takes a regex, and ^ and | are regex metacharacters, so they are escaped; an
		// unescaped "|" would match the empty string and split between every character. Entry
		// sign+1 holds this sign's text, so Leo (4) reads entry 5.
		String []horoscopes = data.split("\\§");

		// Each sign has three decanate date intervals. Leo (4) starts at index 12 and uses 12, 13
		// and 14 as startPos advances.
		int startPos = sign * 3;
		String decanateDate = getActivity().getResources().getString(R.string.decanate_date);
		String[] dates = getActivity().getResources().getStringArray(R.array.date_intervals);
		// If the data has no entry for this sign, nothing is rendered and the spinner stays
		// visible.
		if(sign+1 < horoscopes.length)
		{
			StringBuilder stringBuilder = new StringBuilder();
			setUpHtml(stringBuilder);
			// ^ separates decanates. Only the first three parts get a heading; any further parts
			// still render their date and text.
			String[] ar1 = horoscopes[sign+1].split("\\^");

			for (int i = 0; i < ar1.length; i++) 
			{
				switch (i) 
				{
				case 0:
					stringBuilder.append("<p><font face=\"WestonFree\" size=\"3\" color=\"#5bb75b\">" + getActivity().getResources().getString(R.string.decan_1) + "</font></p>");
					textToShare.append(getActivity().getResources().getString(R.string.decan_1));
					textToShare.append("\n\n");
					break;
				case 1:
					stringBuilder.append("<p><font face=\"WestonFree\" size=\"3\" color=\"#5bb75b\">" + getActivity().getResources().getString(R.string.decan_2) + "</font></p>");
					textToShare.append(getActivity().getResources().getString(R.string.decan_2));
					textToShare.append("\n\n");
					break;
				case 2:
					stringBuilder.append("<p><font face=\"WestonFree\" size=\"3\" color=\"#5bb75b\">" + getActivity().getResources().getString(R.string.decan_3) + "</font></p>");
					textToShare.append(getActivity().getResources().getString(R.string.decan_3));
					textToShare.append("\n\n");
					break;
				default:
					break;
				}

				// Guards against a short date_intervals array; startPos advances only when a date
				// is actually used.
				if(startPos < dates.length)
				{
					// The #1 token is removed from the label, and the interval follows on the next
					// line.
					stringBuilder.append("<p><font face=\"WestonFree\" size=\"2\" color=\"#FFFFFF\">" + decanateDate.replaceFirst("#1", "") + "<br>");
					stringBuilder.append(dates[startPos] + "<br></font></p>");
					textToShare.append(decanateDate.replaceFirst("#1", ""));
					textToShare.append("\n");
					textToShare.append(dates[startPos++]);
					textToShare.append("\n\n");
				}

				// Each decanate is title|body. The title is set in bold, and both parts are
				// HTML-encoded so characters in the data are shown as text rather than read as
				// markup.
				String ar2[] = ar1[i].split("\\|");
				if(ar2.length > 0)
				{
					stringBuilder.append("<p><font face=\"WestonFree\" size=\"4\" color=\"#FFFFFF\"><b>" + TextUtils.htmlEncode(ar2[0]) + "</b><br></font></p>");
					textToShare.append(ar2[0]);
					textToShare.append("\n\n");
				}
				if(ar2.length > 1)
				{
					stringBuilder.append("<p><font face=\"WestonFree\" size=\"2\" color=\"#FFFFFF\">" + TextUtils.htmlEncode(ar2[1]) + "</font></p><br>");
					textToShare.append(ar2[1]);
					textToShare.append("\n\n\n");
				}
			}
			closeHtml(stringBuilder);

			ApplicationInfo appInfo = getActivity().getApplicationContext().getApplicationInfo();
			String text = String.format(URLS.GOOGLE_PLAY_LINK, appInfo.packageName);
			// The share text ends with the store link for this app's package.
			textToShare.append("\n" + text);

			//WESTON FONT
			webView1.loadDataWithBaseURL("file:///android_asset/", stringBuilder.toString(), "text/html", "utf-8", null);
			progressBar.setVisibility(View.GONE);
			webView1.setVisibility(View.VISIBLE);
		}
	}

	public void failedToLoad()
	{
		// Shows the error message string as the page content in place of the spinner.
		webView1.loadData(getActivity().getResources().getString(R.string.error_loading_data), "text/html", null);
		progressBar.setVisibility(View.GONE);
		webView1.setVisibility(View.VISIBLE);
	}

	public void updateInformativeDate()
	{
		// Offsets -1, 0 and 1 get word labels; any other offset is shown as dd-MM-yyyy, so move 3
		// shows the date three days from today.
		switch (move) 
		{
		case -1:
			textViewToday.setText(R.string.yesterday);
			break;
		case 0:
			textViewToday.setText(R.string.today);
			break;
		case 1:
			textViewToday.setText(R.string.tomorrow);
			break;
		default:
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, move);
			SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");
			String formatted = format1.format(cal.getTime());
			textViewToday.setText(formatted);
			break;
		}
	}

	public void setUpHtml(StringBuilder stringBuilder)
	{		
		stringBuilder.append("<html><head><style>");
		stringBuilder.append("@font-face");
		// The font URL, together with the asset base URL used when loading the page, lets the
		// WebView read the font file from assets; WestonFree is the face name the paragraphs refer
		// to.
		stringBuilder.append("{ font-family: \"WestonFree\"; src: url('file:///android_asset/fonts/Roboto_Light.ttf'); }");
		// The transparent page background matches the transparent WebView background set in init.
		stringBuilder.append("</style></head><body style=\"display: flex; background-color:transparent\">");
		stringBuilder.append("<div align=\"justified\">");
	}

	public void closeHtml(StringBuilder stringBuilder)
	{		
		// Must follow setUpHtml, closing the div, body and html elements it opened.
		stringBuilder.append("</div></body></html>");
	}

	public void setUpTexts()
	{
		// Recording the code first lets later resumes with the same language skip the reload.
		languageOnCreate = HandleSharePref.getLanguageCode(getActivity());
		signName.setText(getActivity().getResources().getStringArray(R.array.signs)[sign]);
		((TextView)getView().findViewById(R.id.textViewBack)).setText(R.string.back);
		updateInformativeDate();
		// Reloads the text for the current day under the new language, with the spinner showing
		// until it renders.
		webView1.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		getHoroscope();
	}
}
