package com.tappx.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Referer stuff
 */
public class ReferrerManager implements Referrer {

    /**
     * Preferences holding the persisted referrer state.
     */
    private final SharedPreferences prefs;

    /**
     * Campaign policy.
     */
    private final ReferrerPolicy policy;

    /**
     * Referer loader.
     */
    private final ReferrerLoader loader;

    /**
     * Referer parser.
     */
    private final ReferrerParser parser;

    /**
     * Token verifier.
     */
    private final ReferrerVerifier verifier;

    /**
     * Provides current timestamp.
     */
    private final Clock clock;

    /**
     * Token encoder.
     */
    private final TokenGenerator hasher;

    /**
     * Base backoff delay in ms.
     */
    private static final long SHORT_DELAY_MS = TimeUnit.SECONDS.toMillis(30);

    /**
     * Maximum backoff delay in ms.
     */
    private static final long MAX_BACKOFF_MS = TimeUnit.HOURS.toMillis(1);

    /**
     * Receiver for later referrer events.
     */
    private final BroadcastReceiver referrerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }
    };

    /**
     * Earliest time for the next unforced load.
     */
    private long nextAttemptTime;

    /**
     * Referrer manager.
     *
     * @param context   Context.
     * @param policy    Campaign policy.
     * @param loader    Referrer data loader.
     * @param parser    Referer token parser.
     * @param verifier  Verifier to validate available tokens.
     * @param clock     Internal clock.
     * @param hasher    token encoder.
     */
    public ReferrerManager(Context context, ReferrerPolicy policy, ReferrerLoader loader, SharedPreferences prefs,
                           ReferrerParser parser, ReferrerVerifier verifier, Clock clock, TokenGenerator hasher) {
        // Store application context
        this.appContext = context.getApplicationContext();

        this.policy = policy;
        this.loader = loader;
        this.prefs = prefs;

        this.parser = parser;
        this.verifier = verifier;

        this.clock = clock;
        this.hasher = hasher;

        // Cache persisted data
        loadStoredCode();
        loadFailCount();

        // Listen to referrer events ASAP
        registerReceiver(context);
    }

    /**
     * Application context.
     */
    private final Context appContext;

    /**
     * Set the number of contiguous request errors.
     *
     * @param numErrors Number of errors.
     */
    public void setFailCount(int numErrors) {
        this.failCount = numErrors;
        prefs.edit().putInt(Const.PREF_KEY_FAILS, numErrors).apply();
        if (numErrors > 10) {
            setStoredCode(ReferrerManager.CODE_NO_FEED);
        }
    }

    /**
     * Mark whether a load or verification is in progress.
     *
     * @param running set manager as running.
     */
    public void setBusy(boolean running) {
        this.busy = running;
    }

    /**
     * Whether a load or verification is in progress.
     */
    private boolean busy;

    /**
     * Referrer request being processed.
     */
    private ReferrerRequest request = new ReferrerRequest();

    /**
     * Handles the result of a referrer load.
     */
    private ReferrerLoader.LoadListener loadListener = new ReferrerLoader.LoadListener() {
        @Override
        public void onResponse(final ReferrerResponse resp) {
            postResponse(resp);
        }

        @Override
        public void onError(ReferrerLoader.LoadListener.LoadError error) {
            if (!request.force) {
                recordFailure();
            }
            setBusy(false);
        }
    };

    /**
     * Referrer state codes.
     */
    /*package*/ static final int CODE_VALID = 1;

    /*package*/ static final int CODE_NO_FEED = 2;

    /*package*/ static final int CODE_PENDING = 3;

    private int storedCode;

    /**
     * Failure codes counter.
     */
    private int failCount;

    /**
     * Keys for {@link #prefs} and the referrer broadcast action.
     */
    /*package*/ interface Const {
        String PREF_KEY_TOKEN = "tappx_ircrs_M9WaBS95oJeIBEPuVXGo";
        String PREF_KEY_FAILS = "tappx_ircrs_R0fodKLq5fc9QRuoRQ2A";
        String PREF_KEY_CODE = "tappx_ircrs_6JWOwImDjcHdgisDZRu6";
        String REFERRER_ACTION = "com.tappx.INSTALL_REFERRER";
        String REFERRER_PERMISSION = ".permission.INSTALL_REFERRER";
    }

    /**
     * Handle a referrer broadcast.
     */
    private void handleIntent(Intent intent) {

        if (intent.hasExtra("ilp")) {
            Logger.log(intent.getStringExtra("ilp"));
        }

        logFormat(Crypto.decrypt("ZHwm/p55eKyr6hgCQiqByA"), intent.getAction());
        handleBundle(intent.getExtras());
    }

    @Override
    public void start() {
        processRequest(new ReferrerRequest());
    }

    @Override
    public void onInstallIntent(Intent intent) {
        handleIntent(intent);
    }

    /**
     * Start a debug request from intent extras.
     */
    private void handleBundle(Bundle extras) {
        logFormat(Crypto.decrypt("KfpAMXqgMZQvjBkO+O35Y/pOL13yT9Hg1IHmnRX7hBXG8TEU97ObwLOTdV2qxr8R"),
                describeCode(storedCode), String.valueOf(failCount));

        ReferrerRequest newRequest = new ReferrerRequest();

        newRequest.verifyOnly = true;
        newRequest.debug = true;

        if (extras != null) {
            newRequest.force = extras.containsKey("f");

            if (extras.containsKey("referrer")) {
                newRequest.referrer = extras.getString("referrer");
            }
        }

        processRequest(newRequest);
    }

    /**
     * Process a request unless the policy or the stored state forbids it.
     */
    private void processRequest(final ReferrerRequest req) {
        if (!policy.isAllowed()) {
            if (req.debug) {
                logFormat(Crypto.decrypt("osxZBo0+72mDtxL8Km08Kczn14GlT5MjY4EpN798huNF1x3z3PB4kcXYzS3AGG59"));
            }
            return;
        }

        if (!req.force && storedCode != -1 && storedCode != CODE_PENDING) {
            if (req.debug) {
                logFormat(Crypto.decrypt("7jL2tEMvXww3RysMqk/MgmEgnZBtn/UbD6GJoKr3R22JpAGF1Cyr5zyQQSCDM8BE"), describeCode(storedCode));
            }
            return;
        }

        scheduleRequest(req);
    }

    /**
     * Process referrer response asynchronously.
     */
    private void postResponse(final ReferrerResponse resp) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                handleResponse(resp);
            }
        });
    }

    /**
     * Process referrer response finding and possibly persisting valid referrer data.
     */
    private void handleResponse(final ReferrerResponse resp) {
        // Handle override
        if (request.referrer != null) {
            if (request.debug) {
                logFormat(Crypto.decrypt("EZLZ4UKD0TMpdf9tP/FRCSQ/ECepU+fmbXImxyJWCVk"), resp.getReferrer());
            }
            resp.setReferrer(request.referrer);
        }

        // Log received parameters
        if (request.debug) {
            logFormat(Crypto.decrypt("EZLZ4UKD0TMpdf9tP/FRCSQ/ECepU+fmbXImxyJWCVk"), resp.getReferrer());
        }
        // Try to extract token
        final String token = parser.parse(resp, !request.verifyOnly);

        // Handle result
        if (token != null) {
            // Encode token with a timestamp
            final String encodedToken = hasher.signWithTimestamp(token);

            if (request.debug) {
                logFormat("TI= " + token);
            }

            if (request.debug) {
                logFormat(Crypto.decrypt("66Ojf8vZhSe32KOIGBnpPg"), encodedToken);
            }

            if (request.verifyOnly) {
                // Stop after local verification
                logFormat(verifier.describe(encodedToken));
                setBusy(false);
                return;
            }

            // Persist token
            saveToken(encodedToken);

            // Mark as pending verification
            setStoredCode(ReferrerManager.CODE_PENDING);

            verifyToken(encodedToken);
        } else {
            // No token
            if (request.debug) {
                logFormat(Crypto.decrypt("IovS9pnQQHZKiKjE1j/4djsofx8XTeWYuY1gzVfwMkftuIcfvRX4w9vVlmxVJ4fe"));
            }
            setStoredCode(CODE_NO_FEED);
            setBusy(false);
        }
    }

    /**
     * Persist token.
     *
     * @param token Token to be saved, or null to clear it.
     */
    private void saveToken(String token) {
        prefs.edit().putString(Const.PREF_KEY_TOKEN, token).apply();
    }

    /**
     * Register receiver to listen for referrer events.
     */
    private void registerReceiver(Context context) {
        // Application context
        context = context.getApplicationContext();

        final IntentFilter filter = new IntentFilter(Const.REFERRER_ACTION);
        // Only senders holding the app's signature permission reach the receiver
        context.registerReceiver(referrerReceiver, filter, context.getPackageName() + Const.REFERRER_PERMISSION, null);
    }

    /**
     * Process the request data to collect installation data.
     */
    private void scheduleRequest(final ReferrerRequest newReq) {
        if (busy) {
            if (newReq.debug) {
                logFormat(Crypto.decrypt("YZZwHqPzK+iXOZdPmstFuKdACjUycywvmZgbZoLTMKXSBOsvwTWkbsOEsgNWJ/CHmxWca6QOdHjjxLzZf0FrBA"));
            }
            return;
        }

        request = newReq;

        // Verify a stored token first, unless forced
        if (!newReq.force && hasPendingToken()) {
            return;
        }

        if (nextAttemptTime > clock.now() && !newReq.force) {
            // Backoff active
            return;
        }

        if (newReq.debug) {
            logFormat(Crypto.decrypt("pbvRRAWIkE2ZQhgyx14rGevod4pc6oj936XUTnVUJiZOGWOWonnwEJo6ZHkVx/gj"));
        }

        setBusy(true);
        // Load the referrer data.
        loader.load(loadListener);
    }

    /**
     * Verify a token.
     *
     * @param token token to verify.
     */
    private void verifyToken(String token) {
        try {
            if (request.debug) {
                logFormat(Crypto.decrypt("gWEH5FIh2K7Pn+qOKOAQ4a4ga69QD2nWtgNQRMIT2ak"), token);
            }
            if (verifier.check(token)) {
                // Valid!
                saveToken(null);

                if (request.debug) {
                    logFormat(Crypto.decrypt("kIALIU87H8md0wl4Dysn24+/SRsbia9On1o8rKr/ZIo"));
                }

                setStoredCode(ReferrerManager.CODE_VALID);
            } else {
                // Invalid
                if (request.debug) {
                    logFormat(Crypto.decrypt("kIALIU87H8md0wl4Dysn22Qe8t0bfiR0AtU8PIYh/F8"));
                }

                if (!request.force) {
                    recordFailure();
                }
            }
        } catch (Exception e) {
            if (request.debug) {
                logFormat(Crypto.decrypt("PNnwozv4VgkEwm4o29CzKHjyGCuvz/B4DIeKPU38ay84WQChU/DuBxq3SMtCtD5i"));
            }
            if (request.debug) {
                e.printStackTrace();
            }
            if (!request.force) {
                recordFailure();
            }
        } finally {
            setBusy(false);
        }
    }

    /**
     * Note a failed attempt and set an exponential backoff.
     */
    private void recordFailure() {
        setFailCount(failCount + 1);

        // Increase exponentially wait period (non-zero attempts)
        nextAttemptTime = clock.now() + computeBackoff();
    }

    /**
     * Calculate the exponential backoff for the current failure count, capped at {@link #MAX_BACKOFF_MS}.
     *
     * @return milliseconds to wait before the next attempt.
     */
    private long computeBackoff() {
        long wait = SHORT_DELAY_MS * failCount * (long) Math.pow(2, failCount);
        return Math.min(wait, MAX_BACKOFF_MS);
    }

    /**
     * Persist the referrer state code.
     *
     * @param code New state code.
     */
    public void setStoredCode(int code) {
        if (request.force) {
            // Forced requests don't change the stored state
            return;
        }
        storedCode = code;
        prefs.edit().putInt(Const.PREF_KEY_CODE, code).apply();
    }

    /**
     * @return String expression of a code.
     */
    private String describeCode(int code) {
        switch (code) {
            default:
            case 0:
                return Crypto.decrypt("h09caT7xP+c0jPEpDLxb3Q");
            case CODE_VALID:
                return Crypto.decrypt("x/13GtLnR2rGdcPLSIvzdQ");
            case CODE_NO_FEED:
                return Crypto.decrypt("PaOr5fIJY6GfJTZPpOTvPA");
            case CODE_PENDING:
                return Crypto.decrypt("mbbKOpkCuwnL+WWOhMxYZQ");
        }
    }

    /**
     * Check for pending token and start verification process if there is one.
     */
    private boolean hasPendingToken() {
        final String token = loadToken();
        if (token != null) {
            setBusy(true);
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    verifyToken(token);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * @return A persisted token.
     */
    private String loadToken() {
        return prefs.getString(Const.PREF_KEY_TOKEN, null);
    }

    /**
     * Load internal state from persisted data.
     */
    private void loadStoredCode() {
        storedCode = prefs.getInt(Const.PREF_KEY_CODE, -1);
    }

    /**
     * Load internal state from persisted data.
     */
    private void loadFailCount() {
        failCount = prefs.getInt(Const.PREF_KEY_FAILS, 0);
    }

    private void logFormat(String msg, Object... args) {
        try {
            Logger.log("["+appContext.getPackageName()+"] TI: "+ String.format(Locale.US, msg, args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
