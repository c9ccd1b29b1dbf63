package com.allania.emoji.english.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.github.zagum.speechrecognitionview.adapters.RecognitionListenerAdapter;
import com.allania.emoji.english.Datas.AppConstantsKt;
import com.allania.emoji.english.Model.DictionaryModels;
import com.allania.emoji.english.keyboard.R;
import com.allania.emoji.english.utils.PermissionChecker;
import com.allania.emoji.english.util.WordFormatter;
import com.allania.emoji.english.view.activities_u.PermissonActivity;
import com.allania.emoji.english.view.activities_u.RecognitionPopup;
import com.allania.emoji.english.view.customView_u.ActionKeyboard;
import com.allania.emoji.english.view.customView_u.CandidateView;
import com.allania.emoji.english.view.customView_u.MyLatinKeyboardView;
import com.allania.emoji.english.view.emojicons_u.EmojiPopupView;
import com.allania.emoji.english.view.emojicons_u.EmojiconGridView;
import com.allania.emoji.english.view.emojicons_u.symbols.Emoji;
import com.allania.emoji.english.view.emojicons_u.symbols.EmojiSettings;
import com.allania.keyboard.arabickeypad.view.activity.SettingDashboardActivity;

import app.update.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the OnKeyboardActionListener of each MyLatinKeyboardView it inflates, and as a
 * preference listener registered in onCreate. Its fields are plain instance state shared by the
 * framework callbacks, the key handlers and the anonymous listeners created in onCreateInputView,
 * setupSpeechPopup and showEmojiPopup.
 */
@SuppressLint("NewApi")
public class KeyboardInputMethodService extends InputMethodService implements
        KeyboardView.OnKeyboardActionListener,SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Filled with thirteen lower-case words in onCreate. Being static, the list belongs to the
     * class and is shared by every instance of the service.
     */
    private static final List<String> commonWords = new ArrayList<>();

    /**
     * Editor-supplied completions from onDisplayCompletions, stored only in fullscreenMode. While
     * non-null, pickCandidate and pickCompletion commit an entry from here by index instead of a
     * dictionary word.
     */
    private CompletionInfo[] completions;
    /**
     * CandidateView created in onCreateCandidatesView and placed in the framework candidates area;
     * pickCompletion clears it after committing an editor completion.
     */
    private CandidateView wordsBar;


    /**
     * Layout chosen by onStartInput for the current editor and reset by onFinishInput. It only
     * receives the editor's action icon through applyActionIcon; the layout actually shown is
     * whatever keyboardView.setKeyboard was last given.
     */
    private ActionKeyboard inputKeyboard;
    private ActionKeyboard emojiKeyboard;
    /**
     * All layouts below are built in onInitializeInterface. Handlers tell which one is showing by
     * comparing keyboardView.getKeyboard() with these fields by reference, so each layer must stay
     * a distinct object even when two share an XML resource.
     */
    private ActionKeyboard qwertyArabicKeyboard;
    private ActionKeyboard qwertyArabicShiftKeyboard;
    private ActionKeyboard arabicEmailKeyboard2;
    private ActionKeyboard arabicSymbolsKeyboard2;
    private ActionKeyboard symbolsArabic2Keyboard;
    private ActionKeyboard symbolsArabicKeyboard;
    private ActionKeyboard symbolsEngKeyboard;
    private ActionKeyboard symbolsEngKeyboard2;
    private ActionKeyboard urduSymbolsKeyboard;
    private ActionKeyboard numericKeyboard;
    private ActionKeyboard englishKeyboard;
    private ActionKeyboard englishCapsKeyboard;
    private ActionKeyboard englishShiftKeyboard;
    private ActionKeyboard englishCapsEmailKeyboard;
    private ActionKeyboard englishShiftEmailKeyboard;
    private ActionKeyboard englishEmailKeyboard;
    private ActionKeyboard pendingKeyboard;
    private ActionKeyboard fallbackKeyboard;
    private ActionKeyboard arabicEmailKeyboard;
    /**
     * Inflated anew by every onCreateInputView call, so a reference kept from an older session
     * points to a detached view.
     */
    public MyLatinKeyboardView keyboardView;
    /**
     * Characters that end a word; isWordSeparator tests a key code by membership in this string.
     */
    private String wordSeparators;

    /**
     * inputRoot is returned as the input view; mainLayout inside it holds the keys, toolbar,
     * prediction row and ad placeholder. Both are replaced whenever the input view is rebuilt.
     */
    public LinearLayout inputRoot,mainLayout;
    RecyclerView predictionList;
    /**
     * Latest EditorInfo passed to onStartInput or onStartInputView; most handlers call
     * getCurrentInputEditorInfo instead.
     */
    EditorInfo editorInfo;

    /**
     * True for e-mail editors. While it is set, the prediction row stays hidden, characters are
     * committed directly, shift is not updated automatically and the e-mail variant of each layout
     * is chosen.
     */
    boolean emailField=false;


    /**
     * The label names the language the next tap switches to; refreshLanguageLabel and the click
     * listener set it.
     */
    public Button languageButton;
    private ImageView emojiButton;
    private ImageView micButton;
    private ImageView settingsButton;
    private ImageView themeButton;
    /**
     * Both come from PreferenceHelper and gate the vibrateKey and playClickSound calls in each key
     * handler.
     */
    public boolean soundEnabled;
    public boolean vibrateEnabled;
    /**
     * When false, onPress never turns the key preview on.
     */
    private boolean keyPreviewEnabled;

    /**
     * Gates composing and dictionary lookup in handleCharacter and handleEnterKey. onStartInput
     * sets it to true, and text fields then reload it from preferences.
     */
    private boolean predictionEnabled;
    /**
     * Word list loaded from the raw dict resource in onCreate and queried with lower-cased
     * prefixes.
     */
    private DictionaryModels dictionary;
    /**
     * Separators listed here go to handleCharacter like ordinary characters instead of ending the
     * word in onKey's separator branch.
     */
    private String specialSeparators;
    private Vibrator vibrator;
    RelativeLayout buttonsTop;
    /**
     * Words the prediction row shows. commitCandidate commits the entry at the picked index, and
     * when the list is null or too short it commits the typed word.
     */
    List<String> candidates;
    /**
     * When non-empty, these lead the candidate list in updateCandidates and refreshCandidates;
     * otherwise only the typed word is offered there.
     */
    private List<String> extraCandidates;
    private String[][] wordChoices;
    WordsAdapter candidateAdapter;
    /**
     * Text color for the language button and each suggestion row, read from the bg_color resource.
     */
    int candidateTextColor;
    /**
     * 0 selects the Arabic layouts and Arabic speech, 1 the English ones. switchToArabic and
     * switchToEnglish change it and persist it under INPUT_LANGUAGE.
     */
    public int inputLanguage = 0;

    UnifiedNativeAdView adView;
    Drawable buttonBackground;
    /**
     * Last loaded native ad. Once it is set, setupAds binds it into each new adView instead of
     * requesting another, and a newer ad destroys it.
     */
    UnifiedNativeAd nativeAd;
    /**
     * Time of the previous handleDelete call in milliseconds, used to mute feedback for fast
     * repeats.
     */
    long lastKeyTime = 0;

    /**
     * Holds "ADD_SPACE" between pickCandidate or pickCompletion and commitCandidate, which appends
     * a space to the picked word and resets this to empty.
     */
    private String pendingAction="";
    /**
     * Word being typed. It is mirrored into the editor as composing text, so committing replaces
     * that composing region instead of adding a second copy; setLength(0) empties the buffer.
     */
    public StringBuilder composingText = new StringBuilder();

    private boolean autoCompleteEnabled;
    /**
     * Set when a one-shot Arabic shift layer is shown. The next ordinary key in onKey calls
     * resetKeyboard, and the switch, unshift and language keys clear the flag first.
     */
    private boolean autoShiftPending = false;
    /**
     * capsOn is true while the English caps-lock layer is active or the editor asks for capitals
     * at the cursor. While it is false, onKey treats codes 65 to 90 as a cue to return to the
     * lower-case layout.
     */
    private boolean capsOn;
    private boolean capsLocked;
    /**
     * Records that the English layout was shifted automatically for an empty field or a sentence
     * start, so handleCapsKey's first tap only lowers it and updateShiftState does not shift it
     * twice.
     */
    private boolean shiftPending;
    /**
     * True only when the editor has TYPE_TEXT_FLAG_AUTO_COMPLETE and the service is in fullscreen
     * mode. It enables editor completions and swipeRight, and makes updateCandidates and
     * refreshCandidates do nothing.
     */
    private boolean fullscreenMode;
    /**
     * Meta key state tracked by MetaKeyKeyListener across hardware key downs and ups; onStartInput
     * resets it unless the input is restarting.
     */
    private long metaState;
    /**
     * Set when a suggestion row is tapped.
     */
    public boolean pickedWord;
    /**
     * Variation bits of the text editor's inputType, set in onStartInput.
     */
    int inputClass = 0;
    /**
     * True for number, phone and date fields. The symbol and shift handlers then show
     * numericKeyboard, and the language button does nothing.
     */
    Boolean numericMode = false;
    SharedPreferences preferences;
    /**
     * Chooses between the _fa and the plain string resources for toasts.
     */
    boolean isFarsi;
    /**
     * Theme index 0 to 5 read from PreferenceHelper; it picks the input layout, the button
     * drawable and the ad colors.
     */
    int keyboardStyle = 0;
    Context appContext;
    Intent recognizerIntent;

    TextView adLabel;
    /**
     * True from the start of speech until its end or a result; the mic button starts a new session
     * only while this is false.
     */
    public boolean listening = false;

    /**
     * Width the layouts were last built for, compared in onInitializeInterface.
     */
    private int lastMaxWidth;

    private SpeechRecognizer recognizer;
    /**
     * Animation view taken from speechPopup in startSpeechRecognition, so it stays null until that
     * method first runs.
     */
    RecognitionProgressView recognitionView;
    /**
     * Popup shown over the keys for voice input; created anew in every onCreateInputView.
     */
    RecognitionPopup speechPopup;
    /**
     * Created in onCreate with SpeechListener attached and released in onDestroy.
     */
    public SpeechRecognizer speechRecognizer;
    RelativeLayout menuLayout;
    /**
     * Result of SpeechRecognizer.isRecognitionAvailable at creation; when false, the mic button
     * only shows a toast.
     */
    boolean speechAvailable ;
    /**
     * Emoji picker popup anchored to keyboardView, recreated with each input view.
     */
    EmojiPopupView emojiPopup;
    /**
     * Frame that receives the bound ad view; it is made invisible when loading fails.
     */
    FrameLayout adPlaceholder;

    /**
     * Setting the content inset to the visible inset tells the framework that the application's
     * content must stay above the whole visible keyboard area, so the editor is resized instead of
     * being covered.
     */
    @Override
    public void onComputeInsets(InputMethodService.Insets insets) {
        if (!isFullscreenMode()) {
            insets.contentTopInsets = insets.visibleTopInsets;
        }
        super.onComputeInsets(insets);
    }

    /**
     * Popups are sized for the old configuration, so they are closed; the NullPointerException
     * catch covers a change that arrives before onCreateInputView has created them. A non-empty
     * word is then committed to the editor, except in e-mail fields, where the row is only hidden.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            if (this.emojiPopup.isShowing()) {
                this.emojiPopup.dismiss();
            }
            if (this.speechPopup.isShowing()) {
                this.speechPopup.dismiss();
            }
        } catch (NullPointerException e) {


        } catch (Exception e2) {
            e2.printStackTrace();
        }
        InputConnection inputConnection = getCurrentInputConnection();

        if (this.composingText.length() <= 0) {
            try {
                hideCandidateList();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else if (!this.emailField) {
            showCandidateList();

            if (inputConnection != null) {
                inputConnection.commitText(this.composingText, 1);

            }
        } else {
            hideCandidateList();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs once per service instance before any view exists. It registers the preference listener,
     * prepares speech recognition, reads the separator strings and loads the dictionary, all of
     * which the key handlers need from the first key on.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate() {
        super.onCreate();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.preferences.registerOnSharedPreferenceChangeListener(this);

        // The key name comes from the language_en string resource; a missing value reads as false
        // and selects the non-_fa messages.
        this.isFarsi = this.preferences.getBoolean(getResources().getString(R.string.language_en), false);

        this.appContext = getApplicationContext();
        // This recognizer is the one that SpeechListener, startSpeechRecognition and onDestroy
        // use.
        this.speechRecognizer= SpeechRecognizer.createSpeechRecognizer(this);

        // Checked only once, so a recognizer installed later is not noticed until the service is
        // created again.
        speechAvailable = SpeechRecognizer.isRecognitionAvailable(this);

        SpeechRecognizer.createSpeechRecognizer(this);
        this.speechRecognizer.setRecognitionListener(new SpeechListener());

        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Both separator strings come from resources, so adding a character to them changes how
        // onKey treats that key without touching code.
        this.wordSeparators = getResources().getString(
                R.string.word_separators);
        this.specialSeparators = getResources().getString(
                R.string.special_separators);

        // getInstance receives an open stream on the raw dict resource; the lookups in
        // updateCompletionsFromDictionary and updateSuggestions depend on it.
        this.dictionary = DictionaryModels.getInstance(getResources()
                .openRawResource(R.raw.dict));

        commonWords.add("the");
        commonWords.add("of");
        commonWords.add("and");
        commonWords.add("to");
        commonWords.add("in");
        commonWords.add("for");
        commonWords.add("is");
        commonWords.add("on");
        commonWords.add("that");
        commonWords.add("by");
        commonWords.add("with");
        commonWords.add("this");
        commonWords.add("i");
    }

    /**
     * Builds the strip above the keys: wordsbar from mylayout receives a new CandidateView and
     * half of the weight. onCreateInputView calls this after languageButton is found, and
     * setTextColor below sits outside the try, so languageButton must be set by then.
     */
    @Override
    public View onCreateCandidatesView() {
        LinearLayout layoutBar = (LinearLayout) LayoutInflater.from(
                getApplicationContext()).inflate(R.layout.mylayout, null)
                .findViewById(R.id.wordsbar);
        this.wordsBar = new CandidateView(this);
        this.wordsBar.setService(this);

        // The bar starts hidden unless a word is already being composed in a non-e-mail field.
        if (this.composingText.length() <= 0 || this.emailField) {
            hideCandidateList();
        } else {
            showCandidateList();
        }

        // keyboardStyle holds the value read by the latest onCreateInputView; any value outside 0
        // to 5 throws here.
        switch (this.keyboardStyle) {
            case 0:
                this.buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn1);
                break;
            case 1:
                this.buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn2);
                break;
            case 2:
                this.buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn3);
                break;
            case 3:
                this.buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn4);
                break;
            case 4:
                this.buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn5);
                break;
            case 5:
                EmojiSettings.keyboardStyle = this.keyboardStyle;
                this.buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn6);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + this.keyboardStyle);
        }

        this.candidateTextColor = getResources().getColor(R.color.bg_color);


        EmojiSettings.keyboardStyle = this.keyboardStyle;
        try {
            this.languageButton.setBackground(this.buttonBackground);

        } catch (NullPointerException ex) {

        }
        this.languageButton.setTextColor(this.candidateTextColor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 0.5f;
        layoutBar.setLayoutParams(params);
        layoutBar.addView(this.wordsBar);

        return layoutBar;
    }

    /**
     * Builds the whole input view for the current theme. The framework calls it, and
     * onStartInputView calls it again each time input starts, so every session gets fresh views,
     * popups, listeners and ad view; state that must survive lives in fields, not in the views.
     */
    @Override
    @SuppressLint("InflateParams")
    public View onCreateInputView() {
        this.keyboardView = null;
        // The theme is read from PreferenceHelper each time, so a style chosen in settings takes
        // effect at the next input view.
        this.keyboardStyle = PreferenceHelper.getInstance(this.appContext).getInt(AppConstantsKt.getKeyboardStyleKey());
        switch (this.keyboardStyle) {
            case 0:
                this.inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input, null);
                break;
            case 1:
                this.inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_1, null);
                break;
            case 2:
                this.inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_2, null);
                break;
            case 3:
                this.inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_3, null);
                break;
            case 4:
                this.inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_4, null);
                break;
            case 5:
                this.inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_5, null);
                break;
        }
        // Layouts exist only for styles 0 to 5
        if (this.keyboardStyle >= 0 && this.keyboardStyle <= 5) {
            this.mainLayout = (LinearLayout) this.inputRoot.findViewById(R.id.mainLayout);
            this.keyboardView = (MyLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
            adLabel = inputRoot.findViewById(R.id.tvAdLabel);
            adLabel.setTextColor(ContextCompat.getColor(this,R.color.bg_color));
        }
        ((MyLatinKeyboardView) this.keyboardView).setOnKeyboardActionListener(this);
        // Preferences are read at every view creation as well as on change; loadPredictionPref can
        // hide the prediction row.
        loadSoundAndVibratePrefs();
        loadKeyPreviewPref();
        loadAutoCompletePref();
        loadPredictionPref();
        this.languageButton = (Button) this.mainLayout.findViewById(R.id.btn_switch_language);
        this.predictionList = (RecyclerView) this.mainLayout.findViewById(R.id.prediction);
        this.predictionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Starts with a fresh empty list, replaced as soon as a word is composed.
        this.candidates = new ArrayList<>();

        this.buttonsTop = (RelativeLayout) this.mainLayout.findViewById(R.id.buttons_top);
        // Needs keyboardView and languageButton from above; it chooses the visible layout and the
        // label from numericMode, inputLanguage and emailField.
        refreshLanguageLabel();
        setCandidatesView(onCreateCandidatesView());
        // The preview starts off; onPress turns it on for character keys only.
        this.keyboardView.setPreviewEnabled(false);
        // A fresh ad view each time, because the previous one belongs to the discarded layout;
        // setupAds binds the ad into it.
        adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_above_kb, null);

        // The popup receives the label "Urdu" for language 0 and "English" otherwise, along with
        // the theme.
        if (this.inputLanguage == 0) {
            this.speechPopup = new RecognitionPopup(this.keyboardView, this, keyboardStyle, "Urdu");
        } else {
            this.speechPopup = new RecognitionPopup(this.keyboardView, this, keyboardStyle, "English");
        }
        this.speechPopup.observeKeyboardHeight();
        // The height comes from the layout refreshLanguageLabel just set, so the popup covers the
        // keys.
        this.speechPopup.setSize(ViewGroup.LayoutParams.MATCH_PARENT, this.keyboardView.getKeyboard().getHeight());
        this.emojiPopup = new EmojiPopupView(this.keyboardView, this);
        this.emojiPopup.setup();
        // The freshly inflated mainLayout has not been measured yet, so its height here is 0;
        // showEmojiPopup sets the size again from the measured layout when the picker opens.
        this.emojiPopup.setSize(ViewGroup.LayoutParams.MATCH_PARENT, this.mainLayout.getHeight());



        setupAds();
        this.settingsButton = (ImageView) this.mainLayout.findViewById(R.id.btn_settings);
        this.menuLayout = (RelativeLayout) this.mainLayout.findViewById(R.id.menuee);

        // Opens settings; if a voice session is showing (restartRequested false), it also closes
        // the speech popup and marks it for restart.
        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardInputMethodService.this.openSettings();

                    if (!RecognitionPopup.restartRequested) {
                        KeyboardInputMethodService.this.speechPopup.dismissAndReset();
                        KeyboardInputMethodService.this.listening = false;
                        KeyboardInputMethodService.this.speechPopup.dismiss();
                        RecognitionPopup.restartRequested = true;
                    }

            }
        });

        this.micButton = (ImageView) this.mainLayout.findViewById(R.id.mic);
        // A first tap during a voice session closes the popup. Otherwise it checks the microphone
        // permission, then starts recognition when no session is listening and recognition is
        // available, or shows the unsupported toast.
        this.micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("LongLogTag")
            public void onClick(View view) {

                if(!RecognitionPopup.restartRequested)
                {
                    KeyboardInputMethodService.this.speechPopup.dismiss();
                    RecognitionPopup.restartRequested = true;
                }
                else {
                    // Without RECORD_AUDIO a permission screen opens instead. FLAG_ACTIVITY_NEW_TASK
                    // is needed to start an activity from a service.
                    if (!PermissionChecker.isGranted(KeyboardInputMethodService.this.appContext, Manifest.permission.RECORD_AUDIO)) {
                        Intent i = new Intent(KeyboardInputMethodService.this, PermissonActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("call", "service");
                        KeyboardInputMethodService.this.startActivity(i);
                        return;
                    }

                    if (!KeyboardInputMethodService.this.listening) {
                        try {

                            if (speechAvailable) {
                                // Cleared before starting so the toolbar buttons treat the popup
                                // as open; startSpeechRecognition sets it back to true when Arabic
                                // speech finds no network.
                                RecognitionPopup.restartRequested = false;
                                KeyboardInputMethodService.this.startSpeechRecognition();
                            }
                            else {
                                if (KeyboardInputMethodService.this.isFarsi) {
                                    Toast.makeText(KeyboardInputMethodService.this.appContext, R.string.not_supported_fa, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(KeyboardInputMethodService.this.appContext, R.string.not_supported, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (ActivityNotFoundException e) {

                            if (KeyboardInputMethodService.this.isFarsi) {
                                Toast.makeText(KeyboardInputMethodService.this.getApplicationContext(), R.string.not_supported_fa, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(KeyboardInputMethodService.this.getApplicationContext(), R.string.not_supported, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }


            }
        });

        this.emojiButton = (ImageView) this.mainLayout.findViewById(R.id.btn_insert_emoticon);
        // Stops any running voice session, including the recognizer and its animation, before
        // opening the emoji picker.
        this.emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    if (!RecognitionPopup.restartRequested) {
                        KeyboardInputMethodService.this.speechPopup.dismissAndReset();
                        KeyboardInputMethodService.this.listening = false;
                        KeyboardInputMethodService.this.speechRecognizer.stopListening();

                        KeyboardInputMethodService.this.recognitionView.stop();
                        RecognitionPopup.restartRequested = true;
                    }

                KeyboardInputMethodService.this.showEmojiPopup();

            }
        });

        this.themeButton = (ImageView) this.mainLayout.findViewById(R.id.btn_theme);
        // Closes an open voice session and opens SettingDashboardActivity without the mainAct
        // extra that openSettings adds.
        this.themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    if (!RecognitionPopup.restartRequested) {
                        KeyboardInputMethodService.this.speechPopup.dismissAndReset();
                        KeyboardInputMethodService.this.listening = false;
                        KeyboardInputMethodService.this.speechPopup.dismiss();
                        RecognitionPopup.restartRequested = true;
                    }

                    Intent i = new Intent(KeyboardInputMethodService.this.getApplicationContext(), SettingDashboardActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    KeyboardInputMethodService.this.startActivity(i);

            }
        });
        // Does nothing in numeric or e-mail fields. During a voice session the first tap only
        // closes the popup; otherwise it toggles inputLanguage.
        this.languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!KeyboardInputMethodService.this.numericMode.booleanValue() && !KeyboardInputMethodService.this.emailField) {
                     {
                            if (!RecognitionPopup.restartRequested) {
                                KeyboardInputMethodService.this.speechPopup.dismissAndReset();
                                KeyboardInputMethodService.this.listening = false;
                                KeyboardInputMethodService.this.speechPopup.dismiss();
                                RecognitionPopup.restartRequested = true;
                            } else {
                                if (KeyboardInputMethodService.this.inputLanguage == 1) {

                                    // The label names English, the language the next tap
                                    // switches to.
                                    KeyboardInputMethodService.this.switchToArabic(-14);

                                    KeyboardInputMethodService.this.languageButton.setText(R.string.eng_ime);
                                } else {
                                    // Feedback is played here because switchToEnglish, unlike
                                    // switchToArabic, plays none itself.
                                    if (KeyboardInputMethodService.this.vibrateEnabled) {
                                        KeyboardInputMethodService.this.vibrateKey();
                                    }
                                    if (KeyboardInputMethodService.this.soundEnabled) {
                                        KeyboardInputMethodService.this.playClickSound(Integer.valueOf(65521));
                                    }


                                    KeyboardInputMethodService.this.switchToEnglish(-15);

                                    KeyboardInputMethodService.this.languageButton.setText(R.string.label_arabic);
                                }

                            }
                        }
                }
            }
        });
        return this.inputRoot;
    }

    @Override
    public void onDestroy() {
        if (this.speechRecognizer != null) {
            this.speechRecognizer.destroy();
        }
        super.onDestroy();
    }

    /**
     * Used only in fullscreenMode; other editors' completions are ignored. Null entries are
     * skipped, and showCandidatesList only toggles the framework candidates area, showing it when
     * the list is non-empty; the entries stay in completions for pickCandidate and pickCompletion.
     */
    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        if (!(this.fullscreenMode)) {
            return;
        }

        this.completions = completions;

        if (completions == null) {
            showCandidatesList(null, null, false, false);
        } else {
            List<String> list = new ArrayList<>();
            for (CompletionInfo ci : completions) {
                if (ci != null) {
                    list.add(ci.getText().toString());
                }
            }
            showCandidatesList(list, null, true, true);
        }
    }

    /**
     * Called when the editor loses focus; the pending word is discarded, not committed.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();
        this.composingText.setLength(0);
        refreshCandidates();


        // composingText was just emptied and refreshCandidates does not refill it, so the else
        // branch runs: the candidates area is hidden and numericMode stays true until onStartInput
        // assigns it again.
        if (this.composingText.length() > 0) {
            setCandidatesViewShown(true);
            this.numericMode = false;
        } else {
            setCandidatesViewShown(false);
            this.numericMode = true;
        }
        // Resets to the base Arabic layout whatever inputLanguage is; onStartInput picks again for
        // the next editor.
        this.inputKeyboard = this.qwertyArabicKeyboard;
        if (this.keyboardView != null) {
            this.keyboardView.closing();
        }



    }

    /**
     * Layouts size their keys to the screen width, so they are rebuilt only when none exist yet or
     * getMaxWidth has changed, for example from 1080 to 2340 pixels after rotation; an unchanged
     * width returns early and keeps the current objects.
     */
    @Override
    public void onInitializeInterface() {
        if (this.qwertyArabicKeyboard != null) {
            int displayWidth = getMaxWidth();
            if (displayWidth == this.lastMaxWidth) {
                return;
            }
            this.lastMaxWidth = displayWidth;
        }
        this.qwertyArabicKeyboard = new ActionKeyboard(this, R.xml.qwerty_arb);
        this.arabicEmailKeyboard = new ActionKeyboard(this, R.xml.arabic_email);
        this.qwertyArabicShiftKeyboard = new ActionKeyboard(this, R.xml.qwerty_arb_c);
        this.arabicEmailKeyboard2 = new ActionKeyboard(this, R.xml.arabic_email2);
        this.symbolsArabicKeyboard = new ActionKeyboard(this, R.xml.symbols_arabic);
        this.symbolsArabic2Keyboard = new ActionKeyboard(this, R.xml.symbols_arabic2);
        this.urduSymbolsKeyboard = new ActionKeyboard(this, R.xml.urdu_symbols);
        this.symbolsEngKeyboard = new ActionKeyboard(this, R.xml.symbols_eng);
        this.symbolsEngKeyboard2 = new ActionKeyboard(this, R.xml.symbols_eng2);
        this.numericKeyboard = new ActionKeyboard(this, R.xml.keypad_num);

        this.englishKeyboard = new ActionKeyboard(this, R.xml.qwerty_eng);
        this.englishEmailKeyboard = new ActionKeyboard(this, R.xml.eng_email);

        this.englishCapsKeyboard = new ActionKeyboard(this, R.xml.qwerty_eng_c);
        this.englishCapsEmailKeyboard = new ActionKeyboard(this, R.xml.eng_c_email);

        this.englishShiftKeyboard = new ActionKeyboard(this, R.xml.qwerty_eng_shift);
        this.englishShiftEmailKeyboard = new ActionKeyboard(this, R.xml.eng_shift_email);

        this.emojiKeyboard = new ActionKeyboard(this, R.xml.qwerty_emoji);
        // Built from the same XML as symbolsArabic2Keyboard but kept as its own object.
        // restoreKeyboard shows this one, and handleArabicShiftKey recognizes it by reference,
        // while handleSwitchKey and handleCapsKey only recognize symbolsArabic2Keyboard.
        this.arabicSymbolsKeyboard2 = new ActionKeyboard(this, R.xml.symbols_arabic2);
    }

    /**
     * Central dispatcher for every key of the on-screen view, and for hardware keys forwarded by
     * handleUnicodeKey. Negative codes switch layouts or run actions, 10 is enter, separators end
     * the word and anything else is a character. Checks run in order, so a code listed in
     * wordSeparators is handled as a separator even if a later branch also matches it.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        if (isWordSeparator(primaryCode)) {
            // Special separators are typed like letters, so with prediction on they still commit
            // the pending word through handleCharacter's non-letter path.
            if (isSpecialSeparator(primaryCode)) {
                handleCharacter(primaryCode);
            } else {
                if (this.vibrateEnabled) {
                    vibrateKey();
                }
                if (this.soundEnabled) {
                    playClickSound(Character.valueOf((char) primaryCode));
                }
                // Commits the first candidate before the separator when auto-complete is on, and
                // the typed word when it is off.
                if (this.autoCompleteEnabled) {
                    commitComposing(getCurrentInputConnection());
                } else {
                    getCurrentInputConnection().commitText(this.composingText, 1);
                }
                // The separator itself follows the word: digits go out as key events and other
                // characters as committed text, see sendCharacterKey.
                sendCharacterKey(primaryCode);
                // Recomputed after the separator, so the English layout can shift again after a
                // sentence-ending character when the editor asks for capitals there.
                updateShiftState(getCurrentInputEditorInfo());
            }

        } else if (primaryCode == 10) {
            handleEnterKey(primaryCode);
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {

            try {

                // The whole editor text is read to decide shift and whether anything is left to
                // delete. A null extracted text throws, and the outer catch then deletes without
                // the shift update.
                String currentContent = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();

                int currentLength = currentContent.length();

                // For English outside e-mail fields, deleting in an empty field shifts the layout
                // so the next letter is a capital; with text left, shift is lowered.
                if (inputLanguage == 1 && !emailField) {
                    if (currentLength > 0) {
                        try {
                            keyboardView.setShifted(false);
                        } catch (Exception e) {
                            keyboardView.setShifted(true);
                        }
                    } else {
                        keyboardView.setShifted(true);
                    }
                }

                // An empty editor skips handleDelete, so no feedback plays and no DEL key event is
                // sent.
                if (!currentContent.equals("")) {

                    handleDelete(primaryCode);
                } else {

                    if(emailField){
                        keyboardView.setShifted(false);
                    }
                }


            } catch (Exception e) {

                handleDelete(primaryCode);
            }


        } else if (primaryCode == -46 ) {
            // Codes -46 to -54 each type a fixed domain suffix through onText, which first commits
            // the pending word, candidate 0 when the list has one.
            typeComDomain(primaryCode);
        } else if (primaryCode == -47 ) {
            typeGovDomain(primaryCode);
        } else if (primaryCode == -48 ) {
            typeGoUsDomain(primaryCode);
        } else if (primaryCode == -49 ) {
            typeEduDomain(primaryCode);
        } else if (primaryCode == -50 ) {
            typeOrUsDomain(primaryCode);
        } else if (primaryCode == -51 ) {
            typeOrgDomain(primaryCode);
        } else if (primaryCode == -52 ) {
            typeCoUsDomain(primaryCode);
        } else if (primaryCode == -53 ) {
            typeNetDomain(primaryCode);
        } else if (primaryCode == -54 ) {
            typeUsDomain(primaryCode);
        } else if (primaryCode == -101 ) {
            handleArabicUnshiftKey(primaryCode);
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {

            handleCapsKey(primaryCode);
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL ) {
            // KEYCODE_CANCEL commits the pending word and hides the keyboard.
            closeKeyboard();
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE ) {

            handleSwitchKey(primaryCode);
        } else if (primaryCode == -11 ) {

            handleCapsLockKey(primaryCode);
        } else if (primaryCode == -12 ) {

            handleShiftKey(primaryCode);
        } else if (primaryCode == -15 ) {
            if (vibrateEnabled) {
                vibrateKey();
            }

            if (soundEnabled) {
                playClickSound(Character.valueOf((char) primaryCode));
            }
            // switchToEnglish plays no feedback itself, so this branch plays it first;
            // switchToArabic plays its own.
            switchToEnglish(-15);
        } else if (primaryCode == -14 ) {
            switchToArabic(primaryCode);
        } else if (primaryCode == -100 ) {
            handleArabicShiftKey(primaryCode);
        } else if (primaryCode == -200 ) {
            handleNumericKey(primaryCode);
        } else if (primaryCode == -800){
            handleUrduSymbolsKey(primaryCode);
        } else if (primaryCode == -300) {
            switchToEmojiKeyboard(primaryCode);
        }
        else if (primaryCode == -402 || primaryCode == -301) {
            restoreKeyboard();
        }
        else if (primaryCode == -16 ) {
            openSettings();
        } else if(primaryCode == -999)
        {
            // -999 opens the emoji picker popup, while -300 swaps in the emoji key layout.
            this.showEmojiPopup();

        }
        else if (primaryCode == -16 ) {
            openSettings();
        } else if (primaryCode == -17 ) {

            // -17 opens SettingDashboardActivity without the mainAct extra that -16 adds through
            // openSettings.
            Intent i = new Intent(getApplicationContext(), SettingDashboardActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {

            // An upper-case ASCII code (65 to 90) while capsOn is false means the letter came from
            // a shifted English layer. handleShiftKey returns to the lower-case layout first and
            // the code still commits as the capital: for example, 'Q' (81) from
            // englishCapsKeyboard puts englishKeyboard back on the view and types Q. With caps
            // lock on, capsOn is true and the caps layer stays.
            if (primaryCode >= 65 && primaryCode <= 90 && !this.capsOn)  {
                handleShiftKey(primaryCode);
            }



            // The Arabic shift layer is one-shot. handleArabicShiftKey and handleCapsKey set
            // autoShiftPending, and the first ordinary key after that restores the base Arabic or
            // Arabic e-mail layout. The pressed code is already known, so that character still
            // comes from the shifted layer.
            if (autoShiftPending) {
                resetKeyboard();
            }

            handleCharacter(primaryCode);
        }

    }

    /**
     * Handles physical keys while the keyboard is open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK /*4*/:
                // Back is consumed only on its first down event and only when the view closes
                // something through handleBack; otherwise it goes to the base class.
                if (event.getRepeatCount() != 0 || this.keyboardView == null || !this.keyboardView.handleBack()) {
                    return super.onKeyDown(keyCode, event);
                }
                return true;
            case KeyEvent.KEYCODE_ENTER /*66*/:
                // Returning false lets the enter event reach the editor unchanged.
                return false;
            case KeyEvent.KEYCODE_DEL /*67*/:
                    // With a word being composed, hardware delete shortens composingText through
                    // onKey, so the composing region and the suggestions stay in step; with no
                    // word, the key goes to the editor.
                    if (composingText.length() > 0 && !(emailField)) {
                        showCandidateList();
                        onKey(Keyboard.KEYCODE_DELETE, null);
                        return true;
                    }
                hideCandidateList();

                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_SPACE /*62*/:
                // Alt+Space clears the Alt state and sends key presses for the letters A, N, D, R,
                // O, I, D, one down-up pair each, then consumes the event.
                if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection inputConnection = getCurrentInputConnection();
                    if (inputConnection != null) {
                        inputConnection.clearMetaKeyStates(KeyEvent.META_ALT_ON);

                        sendKeyPress(KeyEvent.KEYCODE_A);
                        sendKeyPress(KeyEvent.KEYCODE_N);
                        sendKeyPress(KeyEvent.KEYCODE_D);
                        sendKeyPress(KeyEvent.KEYCODE_R);
                        sendKeyPress(KeyEvent.KEYCODE_O);
                        sendKeyPress(KeyEvent.KEYCODE_I);
                        sendKeyPress(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
                break;
        }
        // Other keys become characters through handleUnicodeKey and onKey only while prediction is
        // on, so the composing logic sees physically typed letters; otherwise they go to the base
        // class.
        if (this.predictionEnabled && handleUnicodeKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Mirrors onKeyDown for long presses so a held key follows the same routing; handleUnicodeKey
     * runs again for the held key.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK /*4*/:
                if (event.getRepeatCount() != 0 || this.keyboardView == null || !this.keyboardView.handleBack()) {
                    return super.onKeyLongPress(keyCode, event);
                }
                return true;
            case KeyEvent.KEYCODE_ENTER /*66*/:
                return false;
            case KeyEvent.KEYCODE_DEL /*67*/:
                if (this.composingText.length() > 0 && !this.emailField) {
                    showCandidateList();
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                hideCandidateList();

                return super.onKeyLongPress(keyCode, event);
            case KeyEvent.KEYCODE_SPACE /*62*/:
                if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection inputConnection = getCurrentInputConnection();
                    if (inputConnection != null) {
                        inputConnection.clearMetaKeyStates(KeyEvent.META_ALT_ON);

                        sendKeyPress(KeyEvent.KEYCODE_A);
                        sendKeyPress(KeyEvent.KEYCODE_N);
                        sendKeyPress(KeyEvent.KEYCODE_D);
                        sendKeyPress(KeyEvent.KEYCODE_R);
                        sendKeyPress(KeyEvent.KEYCODE_O);
                        sendKeyPress(KeyEvent.KEYCODE_I);
                        sendKeyPress(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
                break;
        }
        if (this.predictionEnabled && handleUnicodeKey(keyCode, event)) {
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Keeps metaState in step with released Shift or Alt keys; tracked only while prediction is
     * on, since only handleUnicodeKey reads it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.predictionEnabled) {
            this.metaState = MetaKeyKeyListener.handleKeyUp(this.metaState, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The key preview pops only for character keys. Shift, mode change, the language and layout
     * keys, enter (10), space (32) and the settings codes keep it off, as does a false
     * keyPreviewEnabled.
     */
    @Override
    public void onPress(int primaryCode) {
        if (primaryCode != Keyboard.KEYCODE_SHIFT && primaryCode != Keyboard.KEYCODE_MODE_CHANGE && primaryCode != -11 && primaryCode != -12 && primaryCode != -14 && primaryCode != -17 && primaryCode != -15 && primaryCode != 10 && primaryCode != 32 && primaryCode != -100 && primaryCode != -200 && primaryCode != -16) {
            try {
                if (this.keyPreviewEnabled) {
                    this.keyboardView.setPreviewEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.keyboardView.setPreviewEnabled(false);
        }


    }

    @Override
    public void onRelease(int primaryCode) {
        // Turned off on every release so a following modifier key never shows the previous key's
        // preview.
        this.keyboardView.setPreviewEnabled(false);

    }

    /**
     * Reloads all four flags for any changed key, since only their current values are read
     * afterwards.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        loadSoundAndVibratePrefs();
        loadKeyPreviewPref();
        loadAutoCompletePref();
        loadPredictionPref();
    }

    /**
     * Runs for every editor before its view starts. It clears the word, resets prediction and
     * fullscreen state, and chooses inputKeyboard and emailField from the inputType class.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        this.editorInfo = attribute;
        this.composingText.setLength(0);
        refreshCandidates();

        // A restart of the same editor keeps held meta keys; a new editor starts with none.
        if (!restarting) {
            this.metaState = 0;
        }
        // Defaults for non-text fields; the text branch reloads prediction from preferences and
        // may turn fullscreenMode on.
        this.predictionEnabled = true;
        this.fullscreenMode = false;
        this.completions = null;
        // TYPE_MASK_CLASS keeps only the class bits, so variations and flags do not affect which
        // case runs.
        switch (this.editorInfo.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_TEXT:
                this.numericMode = false;
                hideCandidateList();

                if (this.inputLanguage == 0) {
                    this.inputKeyboard = this.qwertyArabicKeyboard;
                } else {
                    this.inputKeyboard = this.englishKeyboard;
                }

                loadPredictionPref();
                // inputClass is the variation part of inputType.
                this.inputClass = this.editorInfo.inputType & InputType.TYPE_MASK_VARIATION;
                // An e-mail field gets the English layouts and sets
                // emailField. Only text-class fields reset emailField; other classes keep the
                // value from the previous field.
                if (this.inputClass != InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                    emailField = false;
                } else {
                    switchToEnglish(-15);

                    emailField = true;
                }
                if ((this.editorInfo.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    this.fullscreenMode = isFullscreenMode();
                }
                // Web text fields get shift forced off; other text fields follow the editor's
                // capitalization mode.
                if (this.inputClass == InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT) {
                    updateShiftStateForced(this.editorInfo, false);
                } else {
                    updateShiftState(this.editorInfo);
                }


                break;
            // Number, phone and date fields use the numeric layout and set numericMode, which
            // makes handleCharacter commit each key directly.
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_PHONE:
            case InputType.TYPE_CLASS_DATETIME:
                this.numericMode = true;
                this.inputKeyboard = this.numericKeyboard;


                break;
            case 33:
                if (this.inputLanguage == 0) {
                    this.inputKeyboard = this.arabicEmailKeyboard;
                } else {
                    this.inputKeyboard = this.englishEmailKeyboard;
                }
                emailField = true;


                break;
            case 209:
                if (this.inputLanguage == 0) {
                    this.inputKeyboard = this.arabicEmailKeyboard;
                } else {
                    this.inputKeyboard = this.englishEmailKeyboard;
                }
                emailField = true;


                break;
            // Other classes keep emailField from the previous editor and pick the Arabic or
            // English layout, plain or e-mail, from it and inputLanguage.
            default:
                this.numericMode = false;
                hideCandidateList();



                if (this.inputLanguage == 0) {
                    if (this.emailField) {
                        this.inputKeyboard = this.arabicEmailKeyboard;
                    } else if (!this.emailField) {
                        this.inputKeyboard = this.qwertyArabicKeyboard;
                    }

                } else if (this.emailField) {
                    this.inputKeyboard = this.englishEmailKeyboard;
                } else if (!this.emailField) {
                    this.inputKeyboard = this.englishKeyboard;
                }

                try {

                    updateShiftState(this.editorInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
        }
        // Hands the editor's imeOptions to the chosen layout through applyActionIcon.
        this.inputKeyboard.applyActionIcon(getResources(), this.editorInfo.imeOptions);

    }

    /**
     * Runs each time the keyboard is shown for an editor. Popups from the previous view are closed
     * and the whole view is rebuilt, so theme changes apply at once.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        this.editorInfo = info;


        if (this.emojiPopup.isShowing()) {
            this.emojiPopup.dismiss();
        }
        if (this.speechPopup.isShowing()) {
            this.speechPopup.dismiss();
        }
        // Applied to the views of the previous session, before they are replaced.
        refreshLanguageLabel();


        // Empties the old layout, so a view still attached from the last session shows nothing
        // before the new one is installed.
        this.mainLayout.removeAllViews();
        switch (PreferenceHelper.getInstance(this.appContext).getInt(AppConstantsKt.getKeyboardStyleKey())) {
            case 0:
                this.inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input, null);
                this.mainLayout = (LinearLayout) this.inputRoot.findViewById(R.id.mainLayout);
                this.keyboardView = (MyLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                break;
            case 1:
                this.inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_1, null);
                this.mainLayout = (LinearLayout) this.inputRoot.findViewById(R.id.mainLayout);
                this.keyboardView = (MyLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                break;
            case 2:
                this.inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_2, null);
                this.mainLayout = (LinearLayout) this.inputRoot.findViewById(R.id.mainLayout);
                this.keyboardView = (MyLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                break;
            case 3:
                this.inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_3, null);
                this.mainLayout = (LinearLayout) this.inputRoot.findViewById(R.id.mainLayout);
                this.keyboardView = (MyLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                break;
            case 4:
                this.inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_4, null);
                this.mainLayout = (LinearLayout) this.inputRoot.findViewById(R.id.mainLayout);
                this.keyboardView = (MyLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                break;
            case 5:
                this.inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_5, null);
                this.mainLayout = (LinearLayout) this.inputRoot.findViewById(R.id.mainLayout);
                this.keyboardView = (MyLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                break;
        }
        // onCreateInputView inflates, wires and returns a fresh view, which setInputView installs;
        // keyboardView and mainLayout refer to that view afterwards.
        setInputView(onCreateInputView());
        // Dismisses any popup key panel the new view might hold.
        this.keyboardView.closing();



    }

    /**
     * Inserts multi-character key text, such as the domain suffixes. commitComposing first commits
     * the pending word, candidate 0 when the list has one, and the key text follows with the
     * cursor after it.
     */
    @Override
    public void onText(CharSequence text) {
        if (this.vibrateEnabled) {
            vibrateKey();
        }
        if (this.soundEnabled) {
            playClickSound(Integer.valueOf(1));
        }
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // A batch edit makes the pending word and the new text reach the editor as one change.
            // A newCursorPosition of 1 places the cursor after the inserted text.
            ic.beginBatchEdit();
            commitComposing(ic);
            ic.commitText(text, 1);
            ic.endBatchEdit();
            // Shift is reconsidered after the inserted text.
            updateShiftState(getCurrentInputEditorInfo());
        }


    }

    /**
     * Watches cursor moves made outside the keyboard. If a word is being composed and the cursor
     * leaves the end of the composing span, the word is abandoned as typed: composing "hel"
     * spanning 0 to 3 and a tap at position 1 gives newSelStart 1, not candidatesEnd 3, so the
     * buffer is cleared and finishComposingText leaves the three letters in place.
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd, int candidatesStart,
                                  int candidatesEnd) {

        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);

        try {
            if (this.predictionEnabled || this.autoCompleteEnabled) {
                if (this.composingText.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
                    if (!this.emailField) {
                        // updateCandidates then sees the empty buffer and hides the row again.
                        showCandidateList();
                        this.composingText.setLength(0);
                        updateCandidates();
                        InputConnection ic = getCurrentInputConnection();
                        if (ic != null) {
                            ic.finishComposingText();
                        }
                        return;
                    }
                } else if (this.composingText.length() != 0) {
                    return;
                }
                // Reached with an empty buffer, or in an e-mail field after the cursor moved.
                hideCandidateList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each domain helper ignores its parameter and sends a fixed suffix through onText, so
     * feedback plays and the pending word is committed before the suffix.
     */
    private void typeComDomain(int primaryCode) {
        onText(".com");
    }

    private void typeGovDomain(int primaryCode) {
        onText(".gov");
    }

    private void typeGoUsDomain(int primaryCode) {
        onText(".go.us");
    }

    private void typeEduDomain(int primaryCode) {
        onText(".edu");
    }

    private void typeOrUsDomain(int primaryCode) {
        onText(".or.us");
    }

    private void typeOrgDomain(int primaryCode) {
        onText(".org");
    }

    private void typeCoUsDomain(int primaryCode) {
        onText(".co.us");
    }

    private void typeNetDomain(int primaryCode) {
        onText(".net");
    }

    private void typeUsDomain(int primaryCode) {
        onText(".us");
    }

    /**
     * Decides whether a code extends the composing word. Character.isLetter works on Unicode code
     * points, so Arabic letters count as letters just as Latin ones do.
     */
    private boolean isLetterOrDigit(int primaryCode) {
        return Character.isLetter(primaryCode) || Character.isDigit(primaryCode);
    }

    /**
     * Sends a full key press, a down event followed by an up event, through the current input
     * connection, so the editor sees it as a hardware key.
     */
    private void sendKeyPress(int keyCode) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Digits 48 to 57 map onto the digit key codes: '7' (55) gives 55 - 48 = 7 and KEYCODE_0 + 7,
     * which is KEYCODE_7. Code 10 becomes an Enter key press, and any other code is committed as
     * one char, keeping only the low 16 bits of the code.
     */
    private void sendCharacterKey(int primaryCode) {
        if (primaryCode == 10) {
            sendKeyPress(KeyEvent.KEYCODE_ENTER);
        } else if (primaryCode < 48 || primaryCode > 57) {
            getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
        } else {
            sendKeyPress((primaryCode - 48) + KeyEvent.KEYCODE_0);
        }
    }

    /**
     * Automatic shift for the plain English layout only; other languages, missing views and the
     * other English layers leave the shift state alone. An empty field shifts once and sets
     * shiftPending, while text present or a pending shift lowers it. Example: empty field, capsOn
     * false and shiftPending false give a shifted view with pending true; typing h commits H, and
     * this runs again with a text length of 1, lowering shift and clearing pending.
     */
    private void updateShiftState(EditorInfo attr) {
        InputConnection ic;

        if (this.inputLanguage == 1 && attr != null && this.keyboardView != null && this.englishKeyboard == this.keyboardView.getKeyboard()) {
            EditorInfo ei = getCurrentInputEditorInfo();
            // getCursorCapsMode returns non-zero when the editor wants a capital at the cursor,
            // for instance at a sentence start in a field with TYPE_TEXT_FLAG_CAP_SENTENCES; an
            // inputType of 0 or no editor counts as no request.
            this.capsOn = this.capsLocked || ((ei == null || ei.inputType == 0) ? 0 : getCurrentInputConnection().getCursorCapsMode(attr.inputType)) != 0;
            if (this.capsOn) {
                // On a caps request, shift is set once and recorded in shiftPending so the next
                // call does not shift again; a pending shift or an e-mail field leaves the view as
                // it is.
                if (!this.shiftPending && !this.emailField) {
                    this.keyboardView.setShifted(true);
                    this.shiftPending = this.capsOn;
                    return;
                }
                return;
            }
            try {
                if (!this.emailField) {

                    ic = getCurrentInputConnection();
                    if (ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length() > 0) {
                        this.keyboardView.setShifted(false);
                    } else if (this.shiftPending || this.emailField) {
                        this.keyboardView.setShifted(false);
                        this.shiftPending = false;
                        return;
                    } else {
                        this.keyboardView.setShifted(true);
                        this.shiftPending = true;
                        return;
                    }
                    this.shiftPending = false;
                }
                return;
            } catch (NullPointerException e) {
                // A null extracted text lands here. With nothing pending, the code falls through
                // to the shift-on lines below and treats the field as empty.
                if (this.shiftPending || this.emailField) {
                    this.keyboardView.setShifted(false);
                    this.shiftPending = false;

                    return;
                }
            } catch (Exception e2) {
                if (this.shiftPending || this.emailField) {
                    this.keyboardView.setShifted(false);
                    this.shiftPending = false;
                    return;
                }
            }
            this.keyboardView.setShifted(true);
            this.shiftPending = true;
        }
    }

    /**
     * Sets the English layout's shift to forced directly, without the language check that
     * updateShiftState makes, and leaves e-mail fields alone. onStartInput uses it with false for
     * web text fields.
     */
    private void updateShiftStateForced(EditorInfo attr, Boolean forced) {

        if (attr != null && this.keyboardView != null && this.englishKeyboard == this.keyboardView.getKeyboard()) {
            EditorInfo ei = getCurrentInputEditorInfo();
            this.capsOn = this.capsLocked || ((ei == null || ei.inputType == 0) ? 0 : getCurrentInputConnection().getCursorCapsMode(attr.inputType)) != 0;
            if (attr.inputType == InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT) {
                this.capsOn = false;
            }
            if (!this.emailField) {
                this.keyboardView.setShifted(forced.booleanValue());
            }
        }
    }

    /**
     * Commits candidate 0, or the typed word when there are no candidates; used before separators,
     * enter, key text and closing.
     */
    private void commitComposing(InputConnection ic) {
        commitCandidate(ic, 0);
    }

    /**
     * Commits the word at index in place of the composing text, since commitText replaces the
     * composing region. Example: composing "wor" with candidates ["word", "work"] and index 1
     * after a tap commits "work " with the trailing space from pendingAction. An empty buffer or
     * an e-mail field commits nothing and only hides the row.
     */
    private void commitCandidate(InputConnection ic, int index) {
        if (this.composingText.length() <= 0 || this.emailField) {
            hideCandidateList();

        } else {
            showCandidateList();

            CharSequence text = this.composingText;
            // An index past the end of the list, or no list, falls back to the word as typed.
            if (this.candidates == null || this.candidates.size() <= index) {
                ic.commitText(text, 1);
            } else {
                text = (String) this.candidates.get(index);
                if (this.pendingAction == "ADD_SPACE") {
                    ic.commitText(text + " ", 1);
                    this.pendingAction = "";
                } else {
                    ic.commitText(text, 1);
                }
            }
            // The buffer is emptied after each commit, and refreshCandidates then hides the
            // framework candidates area.
            this.composingText.setLength(0);
            refreshCandidates();

        }
    }

    /**
     * Turns a hardware key into a character and feeds it to onKey, so physical typing takes the
     * same composing path as on-screen keys. It returns false for keys with no character or when
     * there is no input connection, leaving those to the base class.
     */
    private boolean handleUnicodeKey(int keyCode, KeyEvent event) {
        try {
            this.metaState = MetaKeyKeyListener.handleKeyDown(this.metaState, keyCode, event);
            int c = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(this.metaState));
            // adjustMetaAfterKeypress drops one-shot meta states after use, so a tapped Shift
            // affects only this key.
            this.metaState = MetaKeyKeyListener.adjustMetaAfterKeypress(this.metaState);
            InputConnection ic = getCurrentInputConnection();
            if (c == 0 || ic == null) {
                return false;
            }
            // A dead key reports its accent with the COMBINING_ACCENT bit; masking keeps the
            // accent character itself.
            if ((KeyCharacterMap.COMBINING_ACCENT & c) != 0) {
                c &= KeyCharacterMap.COMBINING_ACCENT_MASK;
            }

            if (this.composingText.length() <= 0 || this.emailField) {
                hideCandidateList();

            } else {
                showCandidateList();

                // getDeadChar is asked for a combined character from the last buffered character
                // and the new one; if one exists, it replaces the last character instead of adding
                // a second one.
                int accent = KeyEvent.getDeadChar(this.composingText.charAt(this.composingText.length() - 1), c);
                if (accent != 0) {
                    this.composingText.setLength(this.composingText.length() - 1);
                    c = accent;
                }
            }
            // onKey receives no alternate codes here.
            onKey(c, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows the voice popup over the keys and connects its controls to this service. The height
     * leaves room for the ad and the menu row: mainLayout at 900 px, the ad at 150 px and the menu
     * at 120 px give a popup 630 px tall. startSpeechRecognition calls this right before listening
     * starts.
     */
    private void setupSpeechPopup() {
        this.speechPopup.observeKeyboardHeight();
        this.speechPopup.setBackgroundDrawable(null);
        this.speechPopup.setSize(this.mainLayout.getWidth(), this.mainLayout.getHeight() - (this.adView.getHeight() + this.menuLayout.getHeight()));
        this.speechPopup.showAtBottom();


        // Space, dot and comma go through handleCharacter, so they commit a pending word as
        // keyboard separators would, and shift is updated.
        this.speechPopup.setSpaceListener(new RecognitionPopup.SpaceClickListener() {
            @Override
            public void onSpaceClick(View v) {
                if (v != null) {
                    KeyboardInputMethodService.this.handleCharacter(' ');
                }
            }
        });

        this.speechPopup.setDotListener(new RecognitionPopup.DotClickListener() {
            @Override
            public void onDotClick(View v) {
                if (v != null) {
                    KeyboardInputMethodService.this.handleCharacter('.');
                }
            }
        });

        this.speechPopup.setCommaListener(new RecognitionPopup.CommaClickListener() {
            @Override
            public void onCommaClick(View v) {
                if (v != null) {
                    KeyboardInputMethodService.this.handleCharacter(',');
                }
            }
        });

        // Mirrors the delete branch of onKey: it adjusts English shift for the remaining text,
        // deletes only when the editor holds text, and deletes anyway when the text can't be read.
        this.speechPopup.setBackListener(new RecognitionPopup.BackClickListener() {
            @Override
            public void onBackClick(View v) {
                try {

                    String currentContent = KeyboardInputMethodService.this.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                    int length = currentContent.length();
                    if (KeyboardInputMethodService.this.inputLanguage == 1 && !KeyboardInputMethodService.this.emailField) {
                        if (length > 0) {
                            try {
                                KeyboardInputMethodService.this.keyboardView.setShifted(false);
                            } catch (NullPointerException e) {
                                KeyboardInputMethodService.this.keyboardView.setShifted(true);
                            } catch (Exception e2) {
                                KeyboardInputMethodService.this.keyboardView.setShifted(true);
                            }
                        } else {
                            KeyboardInputMethodService.this.keyboardView.setShifted(true);
                        }
                    }
                    if (!currentContent.equals("")) {
                        KeyboardInputMethodService.this.handleDelete(Keyboard.KEYCODE_DELETE);
                    }
                } catch (Exception e3) {
                    KeyboardInputMethodService.this.handleDelete(Keyboard.KEYCODE_DELETE);
                }
            }
        });

        this.speechPopup.setStartListener(new RecognitionPopup.StartClickListener() {
            @Override
            public void onStartClick(View v) {

                KeyboardInputMethodService.this.startSpeechRecognition();

            }
        });

        this.speechPopup.setPopupCallback(new RecognitionPopup.PopupCallback() {
        });


        // Keeps RecognitionPopup.restartRequested in step with the popup: false while it is shown,
        // and true once it is hidden, after the recognizer and the animation are stopped.
        this.speechPopup.setKeyboardListener(new RecognitionPopup.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                RecognitionPopup.restartRequested = false;
            }

            @Override
            public void onKeyboardHidden() {
                KeyboardInputMethodService.this.speechRecognizer.stopListening();
                KeyboardInputMethodService.this.recognitionView.stop();
                RecognitionPopup.restartRequested = true;
            }
        });
    }

    /**
     * Opens the emoji picker over the measured mainLayout. Listeners are set anew on each open and
     * capture this service, so picks and deletes act on the current input connection.
     */
    public void showEmojiPopup() {

        this.emojiPopup.setup();
        this.emojiPopup.setBackgroundDrawable(null);
        this.emojiPopup.setSize(this.mainLayout.getWidth(), this.mainLayout.getHeight());
        this.emojiPopup.prepare();


        this.emojiPopup.setPickListener(new EmojiconGridView.OnEmojiconClickListener() {
            @Override
            public void onEmojiconClicked(Emoji emojicon) {
                if (emojicon != null) {
                    if (KeyboardInputMethodService.this.vibrateEnabled) {
                        KeyboardInputMethodService.this.vibrateKey();
                    }
                    if (KeyboardInputMethodService.this.soundEnabled) {
                        KeyboardInputMethodService.this.playClickSound(Integer.valueOf(1));
                    }

                    // The pending word and the emoji go out in one commitText, which replaces the
                    // composing region with both.
                    KeyboardInputMethodService.this.getCurrentInputConnection().commitText(new StringBuilder().append(KeyboardInputMethodService.this.composingText).append(emojicon.getEmoji()).toString(), 1);
                }
            }
        });

        // Follows the same delete rules as the delete key in onKey.
        this.emojiPopup.setDeleteListener(new EmojiPopupView.DeleteListener() {
            @Override
            public void onDeleteClick(View v) {
                try {

                    String currentContent = KeyboardInputMethodService.this.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                    int length = currentContent.length();
                    if (KeyboardInputMethodService.this.inputLanguage == 1 && !KeyboardInputMethodService.this.emailField) {
                        if (length > 0) {
                            try {
                                KeyboardInputMethodService.this.keyboardView.setShifted(false);
                            } catch (NullPointerException e) {
                                KeyboardInputMethodService.this.keyboardView.setShifted(true);
                            } catch (Exception e2) {
                                KeyboardInputMethodService.this.keyboardView.setShifted(true);
                            }
                        } else {
                            KeyboardInputMethodService.this.keyboardView.setShifted(true);
                        }
                    }
                    if (!currentContent.equals("")) {
                        KeyboardInputMethodService.this.handleDelete(Keyboard.KEYCODE_DELETE);
                    }
                } catch (Exception e3) {
                    KeyboardInputMethodService.this.handleDelete(Keyboard.KEYCODE_DELETE);
                }
            }
        });


        this.emojiPopup.setPopupStateListener(new EmojiPopupView.PopupStateListener() {
            @Override
            public void onPopupShown(int keyboardHeight) {
            }

            @Override
            public void onPopupHidden() {

            }
        });
    }

    /**
     * Codes -402 and -301 show the separate arabicSymbolsKeyboard2 object, which
     * handleArabicShiftKey recognizes.
     */
    private void restoreKeyboard() {
        if (this.keyboardView != null) {
            this.keyboardView.setKeyboard(this.arabicSymbolsKeyboard2);

        }
    }

    /**
     * Commits the word before hiding so nothing typed is lost; requestHideSelf is called with no
     * flags.
     */
    private void closeKeyboard() {
        commitComposing(getCurrentInputConnection());
        requestHideSelf(0);
        this.keyboardView.closing();
    }

    /**
     * Ends a one-shot Arabic shift: the base Arabic or Arabic e-mail layout returns, and
     * autoShiftPending is cleared so this happens once.
     */
    private void resetKeyboard() {
        if (this.emailField) {
            this.keyboardView.setKeyboard(this.arabicEmailKeyboard);
        } else {
            this.keyboardView.setKeyboard(this.qwertyArabicKeyboard);
        }
        this.autoShiftPending = false;
    }

    /**
     * The prediction row and the toolbar buttons share one strip, and hiding one shows the other.
     * INVISIBLE keeps the row's space so the strip height stays fixed. Before onCreateInputView
     * sets predictionList, the call throws and the catch absorbs it, so this can be called at any
     * time.
     */
    private void hideCandidateList() {
        try {
            if (!this.predictionList.equals(null)) {
                this.predictionList.setVisibility(View.INVISIBLE);
                this.buttonsTop.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Character.toChars handles code points above 0xFFFF; 0x1F600, for example, becomes a two-char
     * surrogate pair, so emoji codes commit whole.
     */
    private void commitCodePoint(int primaryCode) {
        getCurrentInputConnection().commitText(String.valueOf(Character.toChars(primaryCode)), 1);
    }

    /**
     * -101 leaves the shifted Arabic layer early; on any other layout it only gives feedback.
     */
    private void handleArabicUnshiftKey(int primaryCode) {
        if (this.vibrateEnabled) {
            vibrateKey();
        }
        if (this.soundEnabled) {
            playClickSound(Character.valueOf((char) primaryCode));
        }
        if (this.keyboardView != null) {
            Keyboard current = this.keyboardView.getKeyboard();
            if (current == this.qwertyArabicShiftKeyboard) {
                this.keyboardView.setKeyboard(this.qwertyArabicKeyboard);
                this.autoShiftPending = false;
            }
        }
    }

    /**
     * Returns false when there is no active network or the lookup throws; Arabic speech needs a
     * connection.
     */
    private boolean isNetworkAvailable() {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The key is spelled "prefAutoComplate" and has to match the key the settings screen writes.
     */
    private void loadAutoCompletePref() {
        this.autoCompleteEnabled = PreferenceHelper.getInstance(this.appContext).getBoolean("prefAutoComplate");
    }

    /**
     * -100 moves a base Arabic layout to its shifted layer for one key (autoShiftPending), and
     * from arabicSymbolsKeyboard2 to a shifted layer that stays. current is read once, so at most
     * one of the checks below acts.
     */
    private void handleArabicShiftKey(int primaryCode) {
        if (this.vibrateEnabled) {
            vibrateKey();
        }
        if (this.soundEnabled) {
            playClickSound(Character.valueOf((char) primaryCode));
        }
        if (this.keyboardView != null) {
            Keyboard current = this.keyboardView.getKeyboard();
            if (current == this.qwertyArabicKeyboard) {
                this.keyboardView.setKeyboard(this.qwertyArabicShiftKeyboard);
                this.autoShiftPending = true;
            }
            if (current == this.arabicEmailKeyboard) {
                this.keyboardView.setKeyboard(this.arabicEmailKeyboard2);
                this.autoShiftPending = true;
            } else if (current == this.emojiKeyboard) {
                this.keyboardView.setKeyboard(this.emojiKeyboard);
            } else if (current == this.arabicSymbolsKeyboard2) {
                if (this.emailField) {
                    this.keyboardView.setKeyboard(this.arabicEmailKeyboard2);
                } else {
                    this.keyboardView.setKeyboard(this.qwertyArabicShiftKeyboard);
                }
                this.autoShiftPending = false;
            }
        }
    }

    /**
     * Turning prediction off hides the row at once.
     */
    private void loadPredictionPref() {
        this.predictionEnabled = PreferenceHelper.getInstance(this.appContext).getBoolean("prefPrediction");
        if (!this.predictionEnabled) {
            hideCandidateList();
        }
    }

    /**
     * -300 puts the emoji key layout on the view; the emoji picker popup is a separate path.
     */
    private void switchToEmojiKeyboard(int primaryCode) {
        if (this.vibrateEnabled) {
            vibrateKey();
        }
        if (this.soundEnabled) {
            playClickSound(Character.valueOf((char) primaryCode));
        }
        if (this.keyboardView != null) {
            this.keyboardView.setKeyboard(this.emojiKeyboard);
        }
    }

    private void loadSoundAndVibratePrefs() {
        this.vibrateEnabled = PreferenceHelper.getInstance(this.appContext).getBoolean("prefVibrate");
        this.soundEnabled = PreferenceHelper.getInstance(this.appContext).getBoolean("prefSound");
    }

    /**
     * Returns to the lower-case English layout or its e-mail variant rather than toggling shift.
     * Feedback plays only for key code -12 itself, because onKey also calls this before committing
     * a capital letter and handleCharacter plays feedback there. Ignored in numeric fields.
     */
    private void handleShiftKey(int primaryCode) {

        if (!this.numericMode.booleanValue()) {
            if (primaryCode == -12) {
                if (this.vibrateEnabled) {
                    vibrateKey();
                }
                if (this.soundEnabled) {
                    playClickSound(Character.valueOf((char) primaryCode));
                }
            }
            if (!this.emailField) {
                this.keyboardView.setKeyboard(this.englishKeyboard);
                this.autoShiftPending = false;
            } else {
                this.keyboardView.setKeyboard(this.englishEmailKeyboard);
                this.autoShiftPending = false;
            }
        }
    }

    private void loadKeyPreviewPref() {
        this.keyPreviewEnabled = PreferenceHelper.getInstance(this.appContext).getBoolean("prefKeyPreview");
    }

    /**
     * Caps lock shows the shifted English layer and sets capsOn. That stops onKey from returning
     * to lower case after each capital and makes updateShiftState's englishKeyboard check fail, so
     * the layer stays until another layout key changes it.
     */
    private void handleCapsLockKey(int primaryCode) {
        if (this.vibrateEnabled) {
            vibrateKey();
        }
        if (this.soundEnabled) {
            playClickSound(Character.valueOf((char) primaryCode));
        }
        if (!this.emailField) {
            this.keyboardView.setKeyboard(this.englishShiftKeyboard);
        } else {
            this.keyboardView.setKeyboard(this.englishShiftEmailKeyboard);
        }
        this.capsOn = true;
    }

    /**
     * Requests a native ad whenever none is stored. On success, the placeholder label is hidden,
     * any older ad is destroyed and the new ad is bound into the current adView; a failure makes
     * the placeholder invisible while keeping its space. Later view rebuilds take the else branch
     * and rebind the stored ad without a new request.
     */
    private void setupAds() {
        if (this.nativeAd == null) {
            AdLoader.Builder builder = new AdLoader.Builder((Context)this,
                    getResources().getString(R.string.native_advance));
            this.adPlaceholder = (FrameLayout) this.mainLayout.findViewById(R.id.fl_adplaceholder);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                    // The placeholder label goes away once an ad is bound.
                    KeyboardInputMethodService.this.adLabel.setVisibility(View.GONE);
                    if (KeyboardInputMethodService.this.nativeAd != null) {
                        KeyboardInputMethodService.this.nativeAd.destroy();
                    }
                    KeyboardInputMethodService.this.nativeAd = nativeAd;
                    // The placeholder is looked up when the ad arrives, because the view may have
                    // been rebuilt since the request.
                    FrameLayout frameLayout = (FrameLayout) KeyboardInputMethodService.this.mainLayout.findViewById(R.id.fl_adplaceholder);
                    KeyboardInputMethodService.this.bindNativeAd(KeyboardInputMethodService.this.nativeAd, KeyboardInputMethodService.this.adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(KeyboardInputMethodService.this.adView);
                }
            });
            NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
            VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
            // Video ads start muted.
            videoOptionsBuilder.setStartMuted(true);
            adOptionsBuilder.setVideoOptions(videoOptionsBuilder.build());
            builder.withNativeAdOptions(adOptionsBuilder.build());

            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    KeyboardInputMethodService.this.adPlaceholder.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    KeyboardInputMethodService.this.adPlaceholder.setVisibility(View.VISIBLE);
                }
            });

            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            this.adLabel.setVisibility(View.GONE);
            FrameLayout frameLayout = (FrameLayout) this.mainLayout.findViewById(R.id.fl_adplaceholder);
            bindNativeAd(this.nativeAd, this.adView);
            frameLayout.removeAllViews();
            frameLayout.addView(this.adView);
        }
    }

    /**
     * -200 shows numericKeyboard in numeric fields and the first English symbol layer elsewhere.
     */
    private void handleNumericKey(int primaryCode) {
        if (this.vibrateEnabled) {
            vibrateKey();
        }
        if (this.soundEnabled) {
            playClickSound(Character.valueOf((char) primaryCode));
        }
        if (this.keyboardView != null) {
            if (this.numericMode.booleanValue()) {
                this.keyboardView.setKeyboard(this.numericKeyboard);
            } else {
                this.keyboardView.setKeyboard(this.symbolsEngKeyboard);
            }
        }
    }

    /**
     * Chooses the label and the visible layout from numericMode, inputLanguage and emailField. For
     * English in an empty plain field the layout is shifted and shiftPending is set, so the first
     * letter comes out as a capital. If the editor text can't be read, the length counts as 0.
     */
    private void refreshLanguageLabel() {
        int currentLength;
        try {
            currentLength = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString().length();
        } catch (Exception e) {
            currentLength = 0;
        }
        if (this.numericMode.booleanValue()) {
            if (this.inputLanguage == 0) {
                this.languageButton.setText(R.string.eng_ime);
            } else {
                this.languageButton.setText(R.string.label_arabic);
            }
            this.keyboardView.setKeyboard(this.numericKeyboard);
        } else if (this.inputLanguage != 0) {
            this.languageButton.setText(R.string.label_arabic);

            if (this.emailField) {
                hideCandidateList();
                this.keyboardView.setKeyboard(this.englishEmailKeyboard);

            } else if (currentLength > 0) {
                this.keyboardView.setKeyboard(this.englishKeyboard);
            } else {
                this.keyboardView.setKeyboard(this.englishKeyboard);
                this.keyboardView.setShifted(true);
                this.shiftPending = true;
                return;
            }
            this.keyboardView.setShifted(false);

            this.shiftPending = false;
        } else {
            this.languageButton.setText(R.string.eng_ime);
            if (this.emailField) {
                this.keyboardView.setKeyboard(this.arabicEmailKeyboard);
                hideCandidateList();

            } else {
                this.keyboardView.setKeyboard(this.qwertyArabicKeyboard);
            }
        }
    }

    /**
     * onKey calls this with code 10, which is neither letter nor digit, so with prediction on the
     * branches below commit the buffered word as typed, or candidate 0 for DONE with
     * auto-complete, before acting. GO, SEARCH, SEND, NEXT and DONE are performed on the editor;
     * any other value, including NONE, UNSPECIFIED and PREVIOUS, inserts a newline through
     * commitCodePoint.
     */
    private void handleEnterKey(int primaryCode) {
        if (this.vibrateEnabled) {
            vibrateKey();
        }
        if (this.soundEnabled) {
            playClickSound(Character.valueOf((char) primaryCode));
        }
        InputConnection inputConnection = getCurrentInputConnection();
        // The mask keeps the action bits plus IME_FLAG_NO_ENTER_ACTION. With that flag set the
        // value never equals 2 to 6, so enter falls to the default branch and inserts a newline
        // instead of running the editor action.
        int action = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        switch (action) {
            case EditorInfo.IME_ACTION_GO /*2*/:
            case EditorInfo.IME_ACTION_SEARCH /*3*/:
            case EditorInfo.IME_ACTION_SEND /*4*/:
            case EditorInfo.IME_ACTION_NEXT /*5*/:
                if (this.predictionEnabled) {
                    if (!isLetterOrDigit(primaryCode)) {
                        getCurrentInputConnection().commitText(this.composingText, 1);
                    } else {
                        this.composingText.append((char) primaryCode);
                        updateSuggestions();
                    }
                }
                inputConnection.performEditorAction(action);
                return;
            case EditorInfo.IME_ACTION_DONE /*6*/:
                if (this.predictionEnabled) {
                    try {
                        if (isLetterOrDigit(primaryCode)) {
                            this.composingText.append((char) primaryCode);
                            updateSuggestions();
                        } else if (this.autoCompleteEnabled) {
                            commitComposing(getCurrentInputConnection());
                        } else {
                            getCurrentInputConnection().commitText(this.composingText, 1);
                        }
                        inputConnection.performEditorAction(EditorInfo.IME_ACTION_DONE);
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
                inputConnection.performEditorAction(EditorInfo.IME_ACTION_DONE);
                return;
            default:
                if (!this.predictionEnabled) {
                    getCurrentInputConnection().commitText(this.composingText, 1);
                    commitCodePoint(primaryCode);
                    return;
                }
                try {
                    if (isLetterOrDigit(primaryCode)) {
                        this.composingText.append((char) primaryCode);
                        inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                        updateSuggestions();
                        return;
                    }
                    if (this.autoCompleteEnabled) {
                        getCurrentInputConnection().commitText(this.composingText, 1);
                    } else {
                        getCurrentInputConnection().commitText(this.composingText, 1);
                    }
                    commitCodePoint(primaryCode);
                    return;
                } catch (Exception e22) {
                    e22.printStackTrace();
                    return;
                }
        }
    }

    /**
     * Inverse of hideCandidateList: the row appears and the toolbar buttons become invisible, and
     * errors before the views exist are absorbed.
     */
    private void showCandidateList() {
        try {
            if (!this.predictionList.equals(null)) {
                this.predictionList.setVisibility(View.VISIBLE);
                this.buttonsTop.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MODE_CHANGE toggles between letters and Arabic symbols. From symbolsArabic, symbolsArabic2
     * or urduSymbols it returns to the base Arabic layout, or its e-mail variant in e-mail fields;
     * from any other layout it opens symbolsArabicKeyboard, or numericKeyboard in numeric fields.
     */
    private void handleSwitchKey(int primaryCode) {
        if (this.vibrateEnabled) {
            vibrateKey();
        }
        if (this.soundEnabled) {
            playClickSound(Character.valueOf((char) primaryCode));
        }
        if (this.keyboardView != null) {
            Keyboard current = this.keyboardView.getKeyboard();
            Keyboard next = (current == this.symbolsArabicKeyboard || current == this.symbolsArabic2Keyboard || current == this.urduSymbolsKeyboard) ? !this.emailField ? this.qwertyArabicKeyboard : this.arabicEmailKeyboard : !this.numericMode.booleanValue() ? this.symbolsArabicKeyboard : this.numericKeyboard;
            if (next == this.symbolsArabicKeyboard) {
                next.setShifted(false);
            }
            this.keyboardView.setKeyboard(next);
            // Clearing the flag stops the next character key from calling resetKeyboard and
            // leaving the symbol layer.
            if (this.autoShiftPending) {
                this.autoShiftPending = false;
            }
        }
    }

    /**
     * Rebuilds the prediction row for the current word outside fullscreenMode. Entries from
     * extraCandidates come first and the typed word is appended; an empty word hides the row, and
     * e-mail fields keep it hidden.
     */
    private void updateCandidates() {
        try {
            if (!this.fullscreenMode) {
                if (this.composingText.length() <= 0) {
                    hideCandidateList();
                    showCompletions(null, null, false, false);

                } else if (!this.emailField) {
                    showCandidateList();
                    this.candidates = new ArrayList<>();
                    if (this.extraCandidates != null && this.extraCandidates.size() > 0) {
                        for (int i = 0; i < this.extraCandidates.size(); i++) {
                            this.candidates.add((String) this.extraCandidates.get(i));
                        }
                        showCompletions(this.candidates, this.wordChoices, true, true);
                    }
                    this.candidates.add(this.composingText.toString());
                    showCompletions(this.candidates, this.wordChoices, true, true);

                } else {
                    hideCandidateList();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shift key state machine keyed on the layout object now shown. In English, a pending
     * auto-shift is only lowered; otherwise the caps layer or its e-mail variant opens, and the
     * next press returns. Symbol layers toggle between their two pages, or go to numericKeyboard
     * in numeric fields; Arabic toggles to its shifted layer for one key. Example: an empty
     * English field is shifted with shiftPending true; the first press unshifts, the second opens
     * englishCapsKeyboard, the third returns to englishKeyboard.
     */
    private void handleCapsKey(int primaryCode) {
        if (this.vibrateEnabled) {
            vibrateKey();
        }
        if (this.soundEnabled) {
            playClickSound(Character.valueOf((char) primaryCode));
        }
        if (this.keyboardView != null) {
            Keyboard current = this.keyboardView.getKeyboard();
            if (current == this.englishKeyboard) {
                if (this.shiftPending) {
                    this.keyboardView.setKeyboard(this.englishKeyboard);
                    this.keyboardView.setShifted(false);
                    this.capsOn = false;
                    this.shiftPending = false;
                } else {
                    if (this.emailField) {
                        this.keyboardView.setKeyboard(this.englishCapsEmailKeyboard);
                    } else {
                        this.keyboardView.setKeyboard(this.englishCapsKeyboard);
                    }
                    this.capsOn = false;
                }
            } else if (current == this.englishCapsKeyboard) {
                this.keyboardView.setKeyboard(this.englishKeyboard);
                this.capsOn = false;
            } else if (current == this.symbolsEngKeyboard) {
                if (this.numericMode.booleanValue()) {
                    this.keyboardView.setKeyboard(this.numericKeyboard);
                } else {
                    this.keyboardView.setKeyboard(this.symbolsEngKeyboard2);
                }
            }
            if (current == this.englishEmailKeyboard) {
                if (this.shiftPending) {
                    this.keyboardView.setKeyboard(this.englishEmailKeyboard);
                    this.keyboardView.setShifted(false);
                    this.capsOn = false;
                    this.shiftPending = false;
                    return;
                }
                this.keyboardView.setKeyboard(this.englishCapsEmailKeyboard);
                this.capsOn = false;
            } else if (current == this.englishCapsEmailKeyboard) {
                this.keyboardView.setKeyboard(this.englishEmailKeyboard);
                this.capsOn = false;
            } else if (current == this.pendingKeyboard) {
                if (this.numericMode.booleanValue()) {
                    this.keyboardView.setKeyboard(this.numericKeyboard);
                } else {
                    this.keyboardView.setKeyboard(this.fallbackKeyboard);
                }
            } else if (current == this.symbolsEngKeyboard2) {
                if (this.numericMode.booleanValue()) {
                    this.keyboardView.setKeyboard(this.numericKeyboard);
                } else {
                    this.keyboardView.setKeyboard(this.symbolsEngKeyboard);
                }
            } else if (current == this.symbolsArabicKeyboard) {
                if (this.numericMode.booleanValue()) {
                    this.keyboardView.setKeyboard(this.numericKeyboard);
                } else {
                    this.keyboardView.setKeyboard(this.symbolsArabic2Keyboard);
                }
            } else if (current == this.symbolsArabic2Keyboard) {
                if (this.numericMode.booleanValue()) {
                    this.keyboardView.setKeyboard(this.numericKeyboard);
                } else {
                    this.keyboardView.setKeyboard(this.symbolsArabicKeyboard);
                }
            } else if (current == this.qwertyArabicKeyboard) {
                this.keyboardView.setKeyboard(this.qwertyArabicShiftKeyboard);
                this.autoShiftPending = true;
            } else if (current == this.qwertyArabicShiftKeyboard) {
                this.keyboardView.setKeyboard(this.qwertyArabicKeyboard);
                this.autoShiftPending = false;
            } else if (current == this.arabicEmailKeyboard) {
                this.keyboardView.setKeyboard(this.arabicEmailKeyboard2);
            } else if (current == this.arabicEmailKeyboard2) {
                this.keyboardView.setKeyboard(this.arabicEmailKeyboard);
            }
        }
    }

    /**
     * Shows the buffer in the editor as composing text, asks the dictionary for completions of the
     * lower-cased word ("Th" is looked up as "th"), and passes each result through
     * WordFormatter.format with the word as typed before filling the prediction row.
     * handleCharacter calls it after each letter and handleDelete after each shortened word.
     */
    private void updateCompletionsFromDictionary() {
        this.candidates = new ArrayList<>();
        getCurrentInputConnection().setComposingText(this.composingText, 1);

        this.candidates = (List<String>) this.dictionary.complete(this.composingText.toString()
                .toLowerCase());
        for (int i = 0; i < this.candidates.size(); i++) {
            this.candidates.set(i, WordFormatter.format(this.composingText
                            .toString(),
                    this.candidates.get(i)));
        }


        showCompletions(this.candidates, null, true, true);

    }

    /**
     * -800 opens the Urdu symbol layer, or numericKeyboard in numeric fields.
     */
    private void handleUrduSymbolsKey(int primaryCode) {
        if (this.vibrateEnabled) {
            vibrateKey();
        }
        if (this.soundEnabled) {
            playClickSound(Character.valueOf((char) primaryCode));
        }
        if (this.keyboardView != null) {
                if (this.numericMode.booleanValue()) {
                    this.keyboardView.setKeyboard(this.numericKeyboard);
                } else {
                    this.keyboardView.setKeyboard(this.urduSymbolsKeyboard);
                }
            }
        }

    /**
     * Drives the framework candidates area rather than the prediction row: it is shown while a
     * word exists outside fullscreenMode and hidden otherwise. Called on start, on finish and
     * after each commit.
     */
    private void refreshCandidates() {

        try {
            if (!this.fullscreenMode) {
                if (this.composingText.length() > 0) {
                    setCandidatesViewShown(true);
                    this.candidates = new ArrayList<>();

                    if (this.extraCandidates != null && this.extraCandidates.size() > 0) {
                        for (int i = 0; i < this.extraCandidates.size(); i++) {
                            this.candidates.add((String) this.extraCandidates.get(i));
                        }
                        showCandidatesList(this.candidates, this.wordChoices, true, true);
                    } else {
                        this.candidates.add(this.composingText.toString());
                        showCandidatesList(this.candidates, this.wordChoices, true, true);

                    }
                } else {
                    setCandidatesViewShown(false);
                    showCandidatesList(null, null, false, false);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same lookup as updateCompletionsFromDictionary, but the result goes to showCandidatesList,
     * which only toggles the framework candidates area and does not refill the prediction row;
     * handleEnterKey is its caller.
     */
    private void updateSuggestions() {
        getCurrentInputConnection().setComposingText(this.composingText, 1);

        this.candidates = (List<String>) this.dictionary.complete(this.composingText.toString().toLowerCase());
        for (int i = 0; i < this.candidates.size(); i++) {
            this.candidates.set(i, WordFormatter.format(this.composingText.toString(), (String) this.candidates.get(i)));
        }
        showCandidatesList(this.candidates, null, true, true);

    }

    /**
     * Plays its own feedback, shows the base Arabic or Arabic e-mail layout and persists language
     * 0.
     */
    public void switchToArabic(int primaryCode) {
        if (this.vibrateEnabled) {
            vibrateKey();
        }
        if (this.soundEnabled) {
            playClickSound(Character.valueOf((char) primaryCode));
        }
        if (this.keyboardView != null) {
            if (!this.emailField) {
                this.keyboardView.setKeyboard(this.qwertyArabicKeyboard);
            } else {
                this.keyboardView.setKeyboard(this.arabicEmailKeyboard);
            }
            saveInputLanguage(0);
            this.inputLanguage = 0;

        }
    }

    /**
     * Stored under INPUT_LANGUAGE through PreferenceHelper.
     */
    public void saveInputLanguage(int language) {
        PreferenceHelper.getInstance(this.appContext).putInt("INPUT_LANGUAGE", language);
    }

    /**
     * Deletes one unit: the last character of the composing word when there is one, otherwise a
     * DEL key press to the editor. With a composing "cat", length 3 drops to "ca" and the
     * dictionary is queried again, which also rewrites the composing region; a one-letter word is
     * cleared and commitText("", 0) replaces the composing region with nothing.
     */
    public void handleDelete(int primaryCode) {
        // Feedback plays only when more than 80 ms have passed since the previous delete. With
        // auto-repeat every 50 ms, the first press sounds and the repeats do not, because
        // lastKeyTime moves forward on each call.
        if (System.currentTimeMillis() - this.lastKeyTime > 80) {
            if (this.vibrateEnabled) {
                vibrateKey();
            }
            if (this.soundEnabled) {
                playClickSound(Character.valueOf((char) primaryCode));
            }
        }
        int length = this.composingText.length();
        if (length > 1) {
            if (!this.emailField) {
                showCandidateList();
            } else {
                hideCandidateList();
            }
            this.composingText.delete(length - 1, length);
            updateCompletionsFromDictionary();
        } else if (length > 0) {
            this.composingText.setLength(0);
            hideCandidateList();
            getCurrentInputConnection().commitText("", 0);
            updateCandidates();
        } else {
            sendKeyPress(KeyEvent.KEYCODE_DEL);
        }
        if (!this.emailField) {
            updateShiftState(getCurrentInputEditorInfo());
        }
        this.lastKeyTime = System.currentTimeMillis();
    }

    /**
     * Shows the English or English e-mail layout and persists language 1, with no feedback of its
     * own. autoShiftPending is cleared so a pending Arabic reset does not replace the English
     * layout on the next key.
     */
    public void switchToEnglish(int primaryCode) {
        if (this.keyboardView != null) {
            if (!this.emailField) {
                this.keyboardView.setKeyboard(this.englishKeyboard);
            } else {
                this.keyboardView.setKeyboard(this.englishEmailKeyboard);
            }
            saveInputLanguage(1);
            this.inputLanguage = 1;
            this.autoShiftPending = false;

        }
    }

    /**
     * From a service context the activity needs FLAG_ACTIVITY_NEW_TASK. The mainAct
     * extra is false.
     */
    public void openSettings() {
        Intent i = new Intent(this, SettingDashboardActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(getResources().getString(R.string.mainAct), false);
        startActivity(i);
    }

    /**
     * Starts a voice session: it connects the progress view to the shared recognizer, builds a
     * free-form intent with up to three results and picks the language tag. Arabic (language 0)
     * needs a network; without one a toast appears, the popup is marked for restart and listening
     * never starts. Otherwise setupSpeechPopup shows the popup and startListening begins.
     */
    public void startSpeechRecognition() {
        this.recognitionView = this.speechPopup.recognitionView;
        this.recognitionView.setSpeechRecognizer(this.speechRecognizer);
        this.recognitionView.setRecognitionListener(new RecognitionListenerAdapter() {
            @Override
            public void onReadyForSpeech(Bundle params) {
                KeyboardInputMethodService.this.speechPopup.showProgress();
                if (KeyboardInputMethodService.this.inputLanguage == 0) {
                    KeyboardInputMethodService.this.speechPopup.setMessage(false, KeyboardInputMethodService.this.getResources().getString(R.string.listn_fa));
                } else {
                    KeyboardInputMethodService.this.speechPopup.setMessage(false, KeyboardInputMethodService.this.getResources().getString(R.string.listn));
                }
                KeyboardInputMethodService.this.listening = false;
            }

            @Override
            public void onResults(Bundle results) {
                // The result is committed, then this listener is detached from the progress view
                // after the first result.
                KeyboardInputMethodService.this.commitSpeechResult(results);
                KeyboardInputMethodService.this.recognitionView.setRecognitionListener(null);
                if (KeyboardInputMethodService.this.inputLanguage == 0) {
                    KeyboardInputMethodService.this.speechPopup.setMessage(false, KeyboardInputMethodService.this.getResources().getString(R.string.press_listn_fa));
                } else {
                    KeyboardInputMethodService.this.speechPopup.setMessage(false, KeyboardInputMethodService.this.getResources().getString(R.string.press_listn));
                }
                KeyboardInputMethodService.this.speechPopup.applyTextColor(true);

            }

            @Override
            public void onError(int errorCode) {
                KeyboardInputMethodService.this.speechPopup.applyTextColor(false);
                if (KeyboardInputMethodService.this.inputLanguage == 0) {
                    KeyboardInputMethodService.this.speechPopup.setMessage(true, KeyboardInputMethodService.this.getResources().getString(R.string.error_recogniz_fa));
                } else {
                    KeyboardInputMethodService.this.speechPopup.setMessage(true, KeyboardInputMethodService.this.getResources().getString(R.string.error_recogniz));
                }

            }

            @Override
            public void onEvent(int i, Bundle bundle) {
                super.onEvent(i, bundle);
            }
        });
        // One color and one maximum height per animated bar, in matching order.
        this.recognitionView.setColors(new int[]{ContextCompat.getColor(this, R.color.bg_color2), ContextCompat.getColor(this, R.color.bg_color4), ContextCompat.getColor(this, R.color.bg_color5), ContextCompat.getColor(this, R.color.bg_color8), ContextCompat.getColor(this, R.color.bg_color10)});
        this.recognitionView.setBarMaxHeightsInDp(new int[]{20, 24, 18, 23, 16});
        this.recognitionView.setCircleRadiusInDp(4);
        this.recognitionView.setSpacingInDp(5);
        this.recognitionView.setIdleStateAmplitudeInDp(4);
        this.recognitionView.setRotationRadiusInDp(10);


        this.recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getApplicationContext().getPackageName());
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        if (this.inputLanguage == 0) {

            if (!isNetworkAvailable()) {
                if (this.isFarsi) {
                    Toast.makeText(this.appContext, R.string.net_required_fa, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.appContext, R.string.net_required, Toast.LENGTH_SHORT).show();
                }
                RecognitionPopup.restartRequested = true;
                return;
            }

            this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-SA");
            this.speechPopup.setLanguageText(getResources().getString(R.string.farsi_message));

        } else {
            this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
            this.speechPopup.setLanguageText(getResources().getString(R.string.Eng_message));
        }
        setupSpeechPopup();

        this.speechRecognizer.startListening(this.recognizerIntent);
        // stop followed by play restarts the bar animation for this session.
        this.recognitionView.stop();
        this.recognitionView.play();

    }

    /**
     * Types one character. When the input view is shown and the keyboard is shifted,
     * Character.toUpperCase raises the code, so 97 ('a') becomes 65, while letters without case
     * stay unchanged. With prediction on, letters and digits join the composing word and refresh
     * suggestions, and other characters first commit the word (candidate 0 under auto-complete)
     * and then themselves. Numeric and e-mail fields, and prediction off, commit each character at
     * once.
     */
    public void handleCharacter(int primaryCode) {
        if (this.vibrateEnabled) {
            vibrateKey();
        }
        if (this.soundEnabled) {
            playClickSound(Character.valueOf((char) primaryCode));
        }
        if (isInputViewShown() && this.keyboardView.isShifted()) {
            primaryCode = Character.toUpperCase(primaryCode);
        }


        if (this.predictionEnabled) {
            try {
                if (this.numericMode.booleanValue() || this.emailField) {
                    commitCodePoint(primaryCode);
                } else {
                    if (this.composingText.length() <= 0 || this.emailField) {
                        hideCandidateList();

                    } else {
                        showCandidateList();
                    }
                    if (isLetterOrDigit(primaryCode)) {
                        this.composingText.append((char) primaryCode);
                        try {
                            updateCompletionsFromDictionary();
                        } catch (NullPointerException e) {

                            e.printStackTrace();
                        }

                    } else if (this.autoCompleteEnabled) {
                        commitCandidate(getCurrentInputConnection(), 0);
                        commitCodePoint(primaryCode);

                    } else {
                        getCurrentInputConnection().commitText(this.composingText, 1);
                        commitCodePoint(primaryCode);

                    }

                }

            } catch (Exception e22) {
                e22.printStackTrace();
            }
        } else {
            commitCodePoint(primaryCode);
        }
        // Shift is re-evaluated after each character except in e-mail fields.
        if (!this.emailField) {
            updateShiftState(getCurrentInputEditorInfo());
        }
    }

    /**
     * A 70 ms buzz; API 26 and later take a VibrationEffect, older versions take the duration
     * directly.
     */
    @SuppressLint("MissingPermission")
    public void vibrateKey() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.vibrator.vibrate(VibrationEffect.createOneShot(70, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            this.vibrator.vibrate(70);
        }
    }

    /**
     * Commits the top recognition result after the composing word, with one trailing space, in one
     * commitText that replaces the composing region.
     */
    public void commitSpeechResult(Bundle results) {
        String result = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0);
        getCurrentInputConnection().commitText(new StringBuilder().append(this.composingText).append(result).append(" ").toString(), 1);
        this.listening = false;
    }

    /**
     * Swipes: down closes the keyboard, left deletes one unit, right picks the first editor
     * completion only in fullscreenMode, and up does nothing.
     */
    @Override
    public void swipeDown () {
        closeKeyboard();
    }

    @Override
    public void swipeLeft () {
        handleDelete(Keyboard.KEYCODE_DELETE);
    }

    @Override
    public void swipeRight () {
        if (this.fullscreenMode) {
            pickFirstCandidate();
        }
    }

    @Override
    public void swipeUp () {}

    /**
     * The code is cast to char, so only its low 16 bits are matched against the resource string.
     */
    public boolean isSpecialSeparator(int code) {
        return this.specialSeparators.contains(String.valueOf((char) code));
    }

    /**
     * onKey runs this test before any other branch, so a code found here never reaches the later
     * key branches.
     */
    public boolean isWordSeparator(int code) {
        return this.wordSeparators.contains(String.valueOf((char) code));
    }

    /**
     * Registers each part of the ad layout with the ad view, fills the parts the ad provides and
     * hides the rest, colors the text and the call-to-action button for the theme, and finally
     * hands the ad to setNativeAd. Parts are looked up by id in the given adView, so it has to be
     * inflated from ad_unified_above_kb.
     */
    public void bindNativeAd (UnifiedNativeAd nativeAd, UnifiedNativeAdView adView){
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        // Theme 1 uses white text and the other themes use bg_color, each with its own button
        // drawable; other values keep the layout's colors.
        switch (keyboardStyle) {
            case 0:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn1));
                break;
            case 1:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.White));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.White));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.White));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn2));
                break;
            case 2:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn3));
                break;
            case 3:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn4));
                break;
            case 4:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn5));
                break;
            case 5:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn6));
                break;

        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            // Price uses INVISIBLE rather than GONE, so it keeps its space in the row.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        }

        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }
        // The advertiser view is hidden for every ad, even after its text is set.
        adView.getAdvertiserView().setVisibility(View.GONE);
        // setNativeAd comes after all parts are registered and filled.
        adView.setNativeAd(nativeAd);

        // Video callbacks are attached only for ads with video content.
        VideoController vc = nativeAd.getVideoController();
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Plays the standard key-click effect at half volume; the argument is not used, so callers may
     * pass any value.
     */
    public void playClickSound(Object value) {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
    }

    public void pickFirstCandidate() {
        pickCandidate(0);
    }

    /**
     * In fullscreenMode with an editor completion at the index, that completion is committed and
     * the row is reset. Otherwise both branches mark ADD_SPACE and call commitCandidate, which
     * only hides the row when the buffer is empty. pickFirstCandidate and swipeRight use index 0.
     */
    public void pickCandidate(int index) {
        if (this.fullscreenMode && this.completions != null && index >= 0) {
            if (index < this.completions.length) {
                CompletionInfo ci = this.completions[index];
                System.out.println("ci ->->->> " + ci);
                getCurrentInputConnection().commitCompletion(ci);
                if (this.candidateAdapter != null) {
                    this.candidateAdapter.clearWords();
                }
                this.candidateAdapter = new WordsAdapter(this.candidates, this, this.buttonBackground, this.candidateTextColor);
                this.predictionList.setAdapter(this.candidateAdapter);

                // Shift is re-evaluated after the committed completion.
                updateShiftState(getCurrentInputEditorInfo());
                return;

            }
        }
        if (this.composingText.length() > 0) {
            System.out.println("index " + index);

            this.pendingAction = "ADD_SPACE";
            commitCandidate(getCurrentInputConnection(), index);
        } else if (this.composingText.length() == 0) {
            System.out.println("index " + index);

            this.pendingAction = "ADD_SPACE";
            commitCandidate(getCurrentInputConnection(), index);
        }
    }

    public void pickCompletion(int index) {
        // After committing an editor completion this returns, as pickCandidate does, so no
        // candidate is committed as well.
        if (this.fullscreenMode && this.completions != null && index >= 0) {
            if (index < this.completions.length) {
                CompletionInfo ci = this.completions[index];
                System.out.println("ci ->->->> " + ci);
                getCurrentInputConnection().commitCompletion(ci);


                // Unlike pickCandidate, this clears the CandidateView rather than rebuilding the
                // prediction row.
                if (this.wordsBar != null) {
                    this.wordsBar.clear();
                }

                updateShiftState(getCurrentInputEditorInfo());
                return;
            }
        }
        // Reached from a tapped suggestion row: the tapped word plus a space replaces the
        // composing text.
        if (this.composingText.length() > 0) {
            System.out.println("index " + index);

            this.pendingAction = "ADD_SPACE";
            commitCandidate(getCurrentInputConnection(), index);
        } else if (this.composingText.length() == 0) {
            System.out.println("index " + index);

            this.pendingAction = "ADD_SPACE";
            commitCandidate(getCurrentInputConnection(), index);
        }
    }

    /**
     * Fills the prediction row. Only completions is used, and the other parameters are printed to
     * standard output. A null or empty list, or an e-mail field, hides the row. clearWords empties
     * the list object the previous adapter was given, and the new adapter wraps completions
     * directly, with no copy.
     */
    public void showCompletions(List<String> completions, String[][] wordChoices, boolean typedWordValid, boolean selectSpaces) {
        System.out.println("completions>> " + completions);
        System.out.println("wordChoices>> " + wordChoices);
        System.out.println("completions>> " + typedWordValid);
        System.out.println("typedWordValid>> " + selectSpaces);
        if (completions == null || completions.size() <= 0) {
            try {
                hideCandidateList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.emailField) {
            hideCandidateList();

        } else {
            showCandidateList();

            if (this.candidateAdapter != null) {
                this.candidateAdapter.clearWords();
            }
            this.candidateAdapter = new WordsAdapter(completions, this, this.buttonBackground, this.candidateTextColor);
            try {
                this.predictionList.setAdapter(this.candidateAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Replaces the composing region with word; null is ignored.
     */
    public void setComposingWord(String word) {
        if (word != null) {
            getCurrentInputConnection().setComposingText(word, 1);
        }
    }

    /**
     * Only shows or hides the framework candidates area, showing it for a non-empty list; the
     * words themselves are printed, not displayed.
     */
    public void showCandidatesList(List<String> wordChoices, String[][] completions, boolean typedWordValid, boolean selectSpaces) {
        System.out.println("completions>> " + wordChoices);
        System.out.println("wordChoices>> " + completions);
        System.out.println("completions>> " + typedWordValid);
        System.out.println("typedWordValid>> " + selectSpaces);
        setCandidatesViewShown(wordChoices != null && wordChoices.size() > 0);
    }

    /**
     * Listener given to speechRecognizer in onCreate. It keeps listening in step with the start
     * and end of speech, commits the top result followed by a space, and on error stops the
     * animation and closes the popup.
     */
    protected class SpeechListener implements RecognitionListener {
        @Override
        public void onBeginningOfSpeech() {
            if (KeyboardInputMethodService.this.inputLanguage == 0) {
                KeyboardInputMethodService.this.speechPopup.setMessage(false, KeyboardInputMethodService.this.getResources().getString(R.string.listn_fa));
                KeyboardInputMethodService.this.listening = true;
            } else {
                KeyboardInputMethodService.this.speechPopup.setMessage(false, KeyboardInputMethodService.this.getResources().getString(R.string.listn));

                KeyboardInputMethodService.this.listening = true;
            }
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            KeyboardInputMethodService.this.listening = false;

        }

        @Override
        public void onError(int error) {
            KeyboardInputMethodService.this.recognitionView.stop();
            KeyboardInputMethodService.this.speechPopup.dismiss();
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            Log.d("Recognition", "onReadyForSpeech");
        }

        @Override
        public void onResults(Bundle results) {
            // Unlike commitSpeechResult, this does not put the composing word in front of the
            // result.
            String result = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0);
            KeyboardInputMethodService.this.getCurrentInputConnection().commitText(new StringBuilder().append(result).append(" ").toString(), 1);
            KeyboardInputMethodService.this.listening = false;

        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }
    }


    /**
     * Adapter for the prediction row. It holds the list it is given without copying, so clearWords
     * also empties the caller's list; each tapped row sets pickedWord and passes its position to
     * pickCompletion.
     */
    public class WordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<String> words;
        private int textColor;

        /**
         * Holds the words TextView from row_country. The click listener is set once per holder and
         * reads the position at tap time, so a recycled row picks the word it currently shows.
         */
        class WordViewHolder extends RecyclerView.ViewHolder {
            TextView wordText;

            WordViewHolder(View v) {
                super(v);
                this.wordText = (TextView) v.findViewById(R.id.words);
                this.wordText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        KeyboardInputMethodService service = KeyboardInputMethodService.this;
                        service.pickedWord = true;
                        service.pickCompletion(WordViewHolder.this.getAdapterPosition());
                    }
                });
            }
        }

        /**
         * Only words and textColor are kept from the arguments.
         */
        WordsAdapter(List<String> words, Context context, Drawable background, int textColor) {
            this.words = words;
            this.textColor = textColor;
        }

        @Override
        public int getItemCount() {
            return this.words.size();
        }

        /**
         * Empties the shared list and tells the RecyclerView to redraw.
         */
        public void clearWords() {
            this.words.clear();
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WordViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_country, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof WordViewHolder) {
                WordViewHolder holder = (WordViewHolder) viewHolder;
                // The color is set on every bind because holders are recycled.
                holder.wordText.setTextColor(this.textColor);
                holder.wordText.setText((CharSequence) this.words.get(position));
            }
        }
    }

}
