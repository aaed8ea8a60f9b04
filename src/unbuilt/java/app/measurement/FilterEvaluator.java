/*
 * Evaluates one filter spec against a logged event or a user property and records the outcome in
 * the public evaluated, result, startTimestamp and endTimestamp fields. evaluateEventFilter treats
 * filterSpec as an event filter and evaluatePropertyFilter treats it as a property filter, so each
 * instance must be driven through the method that matches its spec's type. Both methods turn raw
 * values into BigDecimal or String and delegate to the static evaluateNumeric and
 * evaluateStringMatch, where a null answer means the filter could not be applied. The instance
 * methods return false when evaluation fails, leaving the fields untouched, and return true once
 * they have run or deliberately skipped the filter.
 */
package app.measurement;

import android.util.Log;

import app.connect.Preconditions;
import app.strings.StringDecoder;

import com.google.android.gms.internal.measurement.d8_2;
import com.google.android.gms.internal.measurement.p5_2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Holds the running state of one filter, identified by filterName and filterId, across calls made
 * by its owning FilterRunner.
 */
public final class FilterEvaluator {
    /**
     * Null until an evaluation produces a non-null answer; then set to TRUE by either evaluate
     * method and never reset here.
     */
    public Boolean evaluated;
    /**
     * Event evaluation only ever writes TRUE here. Property evaluation can also write FALSE, so
     * null means no recorded outcome rather than a failed match.
     */
    public Boolean result;
    /**
     * Start and end timestamps are each written only after a positive match whose filter tracks
     * timestamps; they stay null otherwise.
     */
    public Long startTimestamp;
    public Long endTimestamp;
    public final int scope;
    public final FilterRunner owner;
    public final String filterName;
    public final int filterId;
    /**
     * Cast to the event-filter type in evaluateEventFilter and to the property-filter type in
     * evaluatePropertyFilter, so a mismatched spec fails with a ClassCastException.
     */
    public final p5_2 filterSpec;

    public FilterEvaluator(FilterRunner owner, String filterName, int filterId, p5_2 filterSpec, int scope) {
        this.scope = scope;
        this.owner = owner;
        this.filterName = filterName;
        this.filterId = filterId;
        this.filterSpec = filterSpec;
    }

    /**
     * Null passes through unchanged so that "could not evaluate" is never turned into a definite
     * answer.
     */
    public static Boolean applyNegation(Boolean value, boolean negate) {
        if (value == null) {
            return null;
        }
        // Acts as an exclusive-or: (true, false) gives true, (true, true) gives false, (false,
        // true) gives true.
        return value.booleanValue() != negate;
    }

    /**
     * Returns null whenever the filter is incomplete, the value is null, or the regex cannot be
     * compiled; callers treat null as an unevaluable filter, not as a non-match.
     */
    public static Boolean evaluateStringMatch(String value, com.google.android.gms.internal.measurement.b2_2 filter, DiagnosticLogger logger) {
        Preconditions.checkNotNull(filter);
        // Match type 1 is rejected outright. Type 7 needs a non-empty candidate count, and every
        // other type needs filter.q() set before any matching starts.
        if (value != null && filter.p() && filter.x() != 1 && (filter.x() == 7 ? filter.v() != 0 : filter.q())) {
            int matchType = filter.x();
            boolean caseSensitive = filter.t();
            String expression;
            // Case-insensitive matching works by upper-casing both sides in the English locale.
            // Regex (type 2) is skipped because its flags handle case, and type 7 is skipped
            // because it uses the candidate list instead.
            if (!caseSensitive && matchType != 2 && matchType != 7) {
                expression = filter.r().toUpperCase(Locale.ENGLISH);
            } else {
                expression = filter.r();
            }
            List<String> candidates;
            // For type 7 each candidate is upper-cased into a new unmodifiable list, so the list
            // returned by filter.u() is never changed.
            if (filter.v() == 0) {
                candidates = null;
            } else {
                candidates = filter.u();
                if (!caseSensitive) {
                    ArrayList<String> upperCased = new ArrayList<>(candidates.size());
                    for (String candidate : candidates) {
                        upperCased.add(candidate.toUpperCase(Locale.ENGLISH));
                    }
                    candidates = Collections.unmodifiableList(upperCased);
                }
            }
            String regex;
            // Only type 2 keeps a regex; for every other type it stays null, which makes the regex
            // branch below a no-op for them.
            if (matchType == 2) {
                regex = expression;
            } else {
                regex = null;
            }
            // Type 7 needs at least one candidate; the other types need a non-null expression. If
            // the check fails, the method falls through to null.
            if (matchType == 7 ? candidates != null && !candidates.isEmpty() : expression != null) {
                // The value is upper-cased to match the already upper-cased expression. For
                // example, with a case-insensitive type 3 filter, "abc" becomes "ABC" and
                // startsWith("AB") is true.
                if (!caseSensitive && matchType != 2) {
                    value = value.toUpperCase(Locale.ENGLISH);
                }
                // Match types are one-based; the cases below use the zero-based value.
                switch (--matchType) {
                    case 1:
                        {
                            // A break here leaves the whole switch and yields null.
                            if (regex == null) {
                                break;
                            }
                            // CASE_INSENSITIVE | UNICODE_CASE
                            int flags = !caseSensitive ? 66 : 0;
                            // The whole value must match, not just a part of it. For
                            // case-insensitive filters the flags do the case folding instead of
                            // upper-casing.
                            try {
                                return Pattern.compile(regex, flags).matcher(value).matches();
                            } catch (PatternSyntaxException e) {
                                if (logger != null) {
                                    logger.warnLogger.logWithArg(regex, StringDecoder.decrypt("vKtUr"));
                                }
                                break;
                            }
                        }
                    // Cases 2 to 5 are types 3 to 6: prefix, suffix, substring and exact equality
                    // against the possibly upper-cased expression.
                    case 2:
                        return value.startsWith(expression);
                    case 3:
                        return value.endsWith(expression);
                    case 4:
                        return value.contains(expression);
                    case 5:
                        return value.equals(expression);
                    // Case 6 is type 7, membership in the candidate list. An absent list yields
                    // null rather than false.
                    case 6:
                        if (candidates == null) {
                            break;
                        }
                        return candidates.contains(value);
                    default:
                        break;
                }
            }
        }
        return null;
    }

    /**
     * Compares value against the filter's operand or bounds and returns null whenever the filter
     * is incomplete or a bound does not parse. The value itself must be non-null once a comparison
     * is reached.
     */
    public static Boolean evaluateNumeric(BigDecimal value, com.google.android.gms.internal.measurement.y1_2 filter, double tolerance) {
        Preconditions.checkNotNull(filter);
        if (filter.p()) {
            // Type 1 is rejected. Type 5, the range check, needs both bound flags u() and w();
            // every other type needs the single-operand flag s().
            if (filter.z() != 1 && (filter.z() == 5 ? filter.u() && filter.w() : filter.s())) {
                int comparisonType = filter.z();
                BigDecimal lowerBound;
                BigDecimal upperBound;
                BigDecimal operand;
                // Each bound string must pass NetworkStatus.isValidKey and then parse as a
                // BigDecimal; if either step fails, the result is null rather than an exception.
                if (filter.z() == 5) {
                    if (!NetworkStatus.isValidKey(filter.v()) || !NetworkStatus.isValidKey(filter.x())) {
                        return null;
                    }
                    try {
                        lowerBound = new BigDecimal(filter.v());
                        upperBound = new BigDecimal(filter.x());
                        operand = null;
                    } catch (NumberFormatException e) {
                        return null;
                    }
                } else {
                    // Single-operand types read their operand from filter.t() under the same
                    // validate-then-parse rule.
                    if (!NetworkStatus.isValidKey(filter.t())) {
                        return null;
                    }
                    try {
                        operand = new BigDecimal(filter.t());
                        lowerBound = null;
                        upperBound = null;
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
                // Reaching this point with the needed operand or lower bound still null yields
                // null.
                if (comparisonType == 5 ? lowerBound != null : operand != null) {
                    // Comparison types are one-based; the checks below use the zero-based value.
                    comparisonType--;
                    // Zero-based 1 and 2 are strict less-than and greater-than against the
                    // operand.
                    if (comparisonType == 1) {
                        if (operand != null) {
                            return value.compareTo(operand) < 0;
                        }
                    } else if (comparisonType == 2) {
                        if (operand != null) {
                            return value.compareTo(operand) > 0;
                        }
                    } else if (comparisonType == 3) {
                        if (operand != null) {
                            // A non-zero tolerance turns equality into an open interval of operand
                            // plus or minus twice the tolerance. With operand 10 and tolerance 0.5
                            // the range is (9, 11), so 9 is false and 10.9 is true.
                            if (tolerance != 0.0) {
                                return value.compareTo(operand.subtract(new BigDecimal(tolerance)
                                        .multiply(new BigDecimal(2)))) > 0
                                        && value.compareTo(operand.add(new BigDecimal(tolerance)
                                        .multiply(new BigDecimal(2)))) < 0;
                            }
                            return value.compareTo(operand) == 0;
                        }
                    } else if (comparisonType == 4 && lowerBound != null) {
                        // The range check is inclusive at both ends. For bounds 1 and 5, both 1
                        // and 5 match and 5.01 does not.
                        return value.compareTo(lowerBound) >= 0 && value.compareTo(upperBound) <= 0;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns false when the filter's id is missing or above 256, or when any parameter cannot be
     * evaluated. Otherwise it returns true and may set evaluated, result and a timestamp from the
     * event bundle.
     */
    public final boolean evaluateEventFilter(Long sessionStart, Long sessionEnd, com.google.android.gms.internal.measurement.g3_2 eventBundle, long fallbackTimestamp, EventStats eventStats, boolean shouldReturnFalse) {
        d8_2.a();
        MeasurementContext context = (MeasurementContext) this.owner.context;
        Config config = context.config;
        DiagnosticLogger diagnosticLogger = context.logger;
        EventKeys eventKeys = context.eventKeys;
        boolean flagEnabled = config.isEnabled(this.filterName, AppSettings.falseFlagFlagged);
        com.google.android.gms.internal.measurement.t1_2 eventFilter = (com.google.android.gms.internal.measurement.t1_2) this.filterSpec;
        // When the filter's A() flag is set, the numeric timestamp check uses the value from
        // eventStats instead of fallbackTimestamp.
        long timestamp = eventFilter.A() ? eventStats.timestamp : fallbackTimestamp;
        MeasurementContext.ensureInitialized(diagnosticLogger);
        LevelLogger verboseLogger = diagnosticLogger.verboseLogger;
        LevelLogger warnLogger = diagnosticLogger.warnLogger;
        // Level 2 is Android's VERBOSE level, so the description of the filter below is built only
        // when verbose logging is on for this app id.
        boolean loggable = Log.isLoggable(diagnosticLogger.getAppId(), 2);
        Boolean matched = null;
        // Builds a text dump of the filter: its id, formatted event name, flag string, optional
        // numeric filter and each parameter filter. It is logged as one verbose message.
        if (loggable) {
            MeasurementContext.ensureInitialized(diagnosticLogger);
            Integer eventFilterId = eventFilter.p() ? Integer.valueOf(eventFilter.q()) : null;
            String eventName = eventKeys.formatEvent(eventFilter.r());
            verboseLogger.logWithThreeArgs(StringDecoder.decrypt("vKtUc"), filterId, eventFilterId, eventName);
            MeasurementContext.ensureInitialized(diagnosticLogger);
            NetworkStatus networkStatus = this.owner.host.networkStatus;
            AppMeasurementHost.checkInitialized(networkStatus);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringDecoder.decrypt("vKtUU"));
            if (eventFilter.p()) {
                Integer id = eventFilter.q();
                NetworkStatus.appendField(stringBuilder, 0, StringDecoder.decrypt("vKtUf"), id);
            }
            String formattedName = ((MeasurementContext) networkStatus.context).eventKeys.formatEvent(eventFilter.r());
            NetworkStatus.appendField(stringBuilder, 0, StringDecoder.decrypt("vKtUY"), formattedName);
            String flags = NetworkStatus.buildFlagString(eventFilter.x(), eventFilter.y(), eventFilter.A());
            if (!flags.isEmpty()) {
                NetworkStatus.appendField(stringBuilder, 0, StringDecoder.decrypt("vKtUN"), flags);
            }
            if (eventFilter.v()) {
                com.google.android.gms.internal.measurement.y1_2 numericFilter = eventFilter.w();
                NetworkStatus.appendConsentField(stringBuilder, 1, StringDecoder.decrypt("vKtUn"), numericFilter);
            }
            if (eventFilter.t() > 0) {
                stringBuilder.append(StringDecoder.decrypt("vKtU5"));
                for (com.google.android.gms.internal.measurement.v1_2 paramFilter : (List<com.google.android.gms.internal.measurement.v1_2>) eventFilter.s()) {
                    networkStatus.appendEventRecord(stringBuilder, 2, paramFilter);
                }
            }
            NetworkStatus.appendIndent(1, stringBuilder);
            verboseLogger.logWithArg(stringBuilder.append(StringDecoder.decrypt("vKtUa")).toString(), StringDecoder.decrypt("vKtUZ"));
        }
        // Filter ids above 256, or an absent id, are rejected with a warning and a false return
        // before any matching.
        if (eventFilter.p() && eventFilter.q() <= 256) {
            boolean trackStart = eventFilter.x();
            boolean trackEnd = eventFilter.y();
            boolean useAggregateTime = eventFilter.A();
            boolean tracksTimestamps = trackStart || trackEnd || useAggregateTime;
            // With shouldReturnFalse set, a filter that tracks no timestamps is skipped and
            // reported as handled (true) without changing any field.
            if (shouldReturnFalse && !tracksTimestamps) {
                MeasurementContext.ensureInitialized(diagnosticLogger);
                verboseLogger.logWithArgs(filterId, eventFilter.p() ? Integer.valueOf(eventFilter.q()) : null, StringDecoder.decrypt("vKtUJ"));
                return true;
            }
            String eventName = eventBundle.s();
            evaluation: {
                // Inside this labelled block, breaking with matched still null means
                // "unevaluable", and breaking after setting FALSE means "no match". Only finishing
                // the block sets TRUE.
                if (eventFilter.v()) {
                    com.google.android.gms.internal.measurement.y1_2 numericFilter = eventFilter.w();
                    Boolean numericResult = null;
                    try {
                        numericResult = evaluateNumeric(new BigDecimal(timestamp), numericFilter, 0.0);
                    } catch (NumberFormatException e) {}
                    // The numeric check runs against the chosen timestamp before any parameters
                    // are looked at; a false result ends evaluation as a non-match.
                    if (numericResult == null) {
                        break evaluation;
                    }
                    if (!numericResult) {
                        matched = Boolean.FALSE;
                        break evaluation;
                    }
                }
                // Collects the parameter names the filters refer to, so only those event
                // parameters are copied below. A filter with an empty name makes the whole event
                // unevaluable.
                HashSet<String> paramNames = new HashSet<>();
                for (com.google.android.gms.internal.measurement.v1_2 paramFilter : (List<com.google.android.gms.internal.measurement.v1_2>) eventFilter.s()) {
                    if (paramFilter.w().isEmpty()) {
                        MeasurementContext.ensureInitialized(diagnosticLogger);
                        warnLogger.logWithArg(eventKeys.formatEvent(eventName), StringDecoder.decrypt("vKtUo"));
                        break evaluation;
                    }
                    paramNames.add(paramFilter.w());
                }
                x.j_2 paramValues = new x.e_2(0);
                // Each matching parameter is stored by the first kind it holds, checked in the
                // order long (t()), double (x()), then string (r()). A parameter with none of
                // these aborts evaluation.
                for (com.google.android.gms.internal.measurement.j3_2 param : (List<com.google.android.gms.internal.measurement.j3_2>) eventBundle.p()) {
                    if (paramNames.contains(param.q())) {
                        // The repeated flag tests in the ternaries are always true at this point,
                        // so the boxed value is never null.
                        if (param.t()) {
                            paramValues.put(param.q(), param.t() ? Long.valueOf(param.u()) : null);
                        } else if (param.x()) {
                            paramValues.put(param.q(), param.x() ? Double.valueOf(param.y()) : null);
                        } else if (param.r()) {
                            paramValues.put(param.q(), param.s());
                        } else {
                            MeasurementContext.ensureInitialized(diagnosticLogger);
                            warnLogger.logWithArgs(eventKeys.formatEvent(eventName), eventKeys.formatParam(param.q()), StringDecoder.decrypt("vKtUI"));
                            break evaluation;
                        }
                    }
                }
                // Every parameter filter must pass; the first failure or unevaluable result ends
                // the loop.
                for (com.google.android.gms.internal.measurement.v1_2 paramFilter : (List<com.google.android.gms.internal.measurement.v1_2>) eventFilter.s()) {
                    // Negation applies only when both t() and u() are set on the parameter filter.
                    boolean negate = paramFilter.t() && paramFilter.u();
                    String paramName = paramFilter.w();
                    if (paramName.isEmpty()) {
                        MeasurementContext.ensureInitialized(diagnosticLogger);
                        warnLogger.logWithArg(eventKeys.formatEvent(eventName), StringDecoder.decrypt("vKtUk"));
                        break evaluation;
                    }
                    // Filters are matched by name against the values collected above. A name that
                    // is absent from the event gives null here, which the null branch treats as a
                    // non-match.
                    Object value = paramValues.get(paramName);
                    Boolean paramResult;
                    // Whole-number parameters can only be checked by a numeric filter, with zero
                    // tolerance; a filter without r() aborts with a warning.
                    if (value instanceof Long) {
                        if (!paramFilter.r()) {
                            MeasurementContext.ensureInitialized(diagnosticLogger);
                            warnLogger.logWithArgs(eventKeys.formatEvent(eventName), eventKeys.formatParam(paramName), StringDecoder.decrypt("vKtU9"));
                            break evaluation;
                        }
                        long longValue = (Long) value;
                        com.google.android.gms.internal.measurement.y1_2 numericFilter = paramFilter.s();
                        paramResult = null;
                        try {
                            paramResult = evaluateNumeric(new BigDecimal(longValue), numericFilter, 0.0);
                        } catch (NumberFormatException e) {}
                    } else if (value instanceof Double) {
                        if (!paramFilter.r()) {
                            MeasurementContext.ensureInitialized(diagnosticLogger);
                            warnLogger.logWithArgs(eventKeys.formatEvent(eventName), eventKeys.formatParam(paramName), StringDecoder.decrypt("vKtU1"));
                            break evaluation;
                        }
                        double doubleValue = (Double) value;
                        com.google.android.gms.internal.measurement.y1_2 numericFilter = paramFilter.s();
                        paramResult = null;
                        try {
                            // Doubles are compared with one ulp of the value as tolerance, so a
                            // near-equal check widens to plus or minus two ulps around the
                            // operand.
                            paramResult = evaluateNumeric(new BigDecimal(doubleValue), numericFilter, Math.ulp(doubleValue));
                        } catch (NumberFormatException e) {}
                    } else if (value instanceof String) {
                        // A string parameter uses the string filter when one is present; otherwise
                        // it is parsed as a number and compared with the numeric filter.
                        if (paramFilter.p()) {
                            String stringValue = (String) value;
                            com.google.android.gms.internal.measurement.b2_2 stringFilter = paramFilter.q();
                            MeasurementContext.ensureInitialized(diagnosticLogger);
                            paramResult = evaluateStringMatch(stringValue, stringFilter, diagnosticLogger);
                        } else {
                            if (!paramFilter.r()) {
                                MeasurementContext.ensureInitialized(diagnosticLogger);
                                warnLogger.logWithArgs(eventKeys.formatEvent(eventName), eventKeys.formatParam(paramName), StringDecoder.decrypt("vKtUg"));
                                break evaluation;
                            }
                            String stringValue = (String) value;
                            // A string that fails NetworkStatus.isValidKey is treated as
                            // unevaluable, with a warning, rather than as a non-match.
                            if (!NetworkStatus.isValidKey(stringValue)) {
                                MeasurementContext.ensureInitialized(diagnosticLogger);
                                warnLogger.logWithArgs(eventKeys.formatEvent(eventName), eventKeys.formatParam(paramName), StringDecoder.decrypt("vKtUB"));
                                break evaluation;
                            }
                            com.google.android.gms.internal.measurement.y1_2 numericFilter = paramFilter.s();
                            if (!NetworkStatus.isValidKey(stringValue)) {
                                paramResult = null;
                            } else {
                                try {
                                    paramResult = evaluateNumeric(new BigDecimal(stringValue), numericFilter, 0.0);
                                } catch (NumberFormatException e) {
                                    paramResult = null;
                                }
                            }
                        }
                    } else if (value == null) {
                        // A parameter the filter names but the event lacks gives a definite
                        // non-match, not an unevaluable result.
                        MeasurementContext.ensureInitialized(diagnosticLogger);
                        verboseLogger.logWithArgs(eventKeys.formatEvent(eventName), eventKeys.formatParam(paramName), StringDecoder.decrypt("vKtU0"));
                        matched = Boolean.FALSE;
                        break evaluation;
                    } else {
                        MeasurementContext.ensureInitialized(diagnosticLogger);
                        warnLogger.logWithArgs(eventKeys.formatEvent(eventName), eventKeys.formatParam(paramName), StringDecoder.decrypt("vKtUz"));
                        break evaluation;
                    }
                    // An unevaluable parameter makes the whole event unevaluable.
                    if (paramResult == null) {
                        break evaluation;
                    }
                    // Fails when the raw result equals negate. For example, negate false with
                    // result false fails, and negate true with result true also fails.
                    if (paramResult.booleanValue() == negate) {
                        matched = Boolean.FALSE;
                        break evaluation;
                    }
                }
                // Reached only when the optional timestamp check and every parameter filter
                // passed.
                matched = Boolean.TRUE;
            }
            MeasurementContext.ensureInitialized(diagnosticLogger);
            verboseLogger.logWithArg(matched == null ? StringDecoder.decrypt("vKtUs") : matched, StringDecoder.decrypt("vKtUM"));
            // An unevaluable event leaves every field untouched and reports false to the caller.
            if (matched == null) {
                return false;
            }
            // evaluated becomes TRUE for both matches and non-matches. The same TRUE is stored in
            // result only on a match, so a non-match never sets result to false here.
            Boolean evaluatedValue = evaluated = Boolean.TRUE;
            if (matched) {
                this.result = evaluatedValue;
                // Timestamps are recorded only for filters that track them and only when the event
                // bundle carries a timestamp (t()).
                if (tracksTimestamps && eventBundle.t()) {
                    Long bundleTimestamp = eventBundle.u();
                    if (eventFilter.y()) {
                        // When the config flag is on and the filter has a numeric timestamp check,
                        // the session bounds passed in are used instead of the bundle timestamp:
                        // sessionStart for the end field and sessionEnd for the start field.
                        this.endTimestamp = flagEnabled && eventFilter.v() ? sessionStart : bundleTimestamp;
                    } else {
                        this.startTimestamp = flagEnabled && eventFilter.v() ? sessionEnd : bundleTimestamp;
                    }
                }
            }
            return true;
        }
        MeasurementContext.ensureInitialized(diagnosticLogger);
        // Warns with the filter name and id when the id is missing or too large.
        warnLogger.logWithArgs(DiagnosticLogger.toLogString(this.filterName), String.valueOf(eventFilter.p() ? Integer.valueOf(eventFilter.q()) : null), StringDecoder.decrypt("vKtUH"));
        return false;
    }

    /**
     * Evaluates a single parameter filter against one user property value and may update result
     * and a timestamp. It returns false only when the filter cannot be evaluated.
     */
    public final boolean evaluatePropertyFilter(Long minimumTimestamp, Long maximumTimestamp, com.google.android.gms.internal.measurement.x3_2 userProperty, boolean negated) {
        d8_2.a();
        MeasurementContext context = (MeasurementContext) this.owner.context;
        Config config = context.config;
        EventKeys eventKeys = context.eventKeys;
        DiagnosticLogger diagnosticLogger = context.logger;
        boolean flagEnabled = config.isEnabled(this.filterName, AppSettings.falseFlag);
        com.google.android.gms.internal.measurement.a2_2 propertyFilter = (com.google.android.gms.internal.measurement.a2_2) this.filterSpec;
        boolean persistent = propertyFilter.t();
        boolean tracksEnd = propertyFilter.u();
        boolean updateOnMatchOnly = propertyFilter.w();
        // These three flags decide whether timestamps are tracked and whether negated runs may
        // still overwrite result.
        boolean tracksTimestamps = persistent || tracksEnd || updateOnMatchOnly;
        // A negated run for a filter that tracks no timestamps is skipped and reported as handled.
        if (negated && !tracksTimestamps) {
            MeasurementContext.ensureInitialized(diagnosticLogger);
            diagnosticLogger.verboseLogger.logWithArgs(this.filterId, propertyFilter.p() ? Integer.valueOf(propertyFilter.q()) : null, StringDecoder.decrypt("vKtUS"));
            return true;
        }
        // Unlike event parameters, negation here depends only on u(), with no check of t().
        com.google.android.gms.internal.measurement.v1_2 paramFilter = propertyFilter.s();
        boolean negate = paramFilter.u();
        Boolean bl;
        // The property's value kind is checked in the order long (u()), double (y()), then string
        // (s()); a property with none of these is unevaluable.
        if (userProperty.u()) {
            if (paramFilter.r()) {
                long longValue = userProperty.v();
                com.google.android.gms.internal.measurement.y1_2 numericFilter = paramFilter.s();
                Boolean numericResult = null;
                try {
                    numericResult = evaluateNumeric(new BigDecimal(longValue), numericFilter, 0.0);
                } catch (NumberFormatException e) {}
                // Negation is applied through applyNegation, so an unevaluable comparison stays
                // null.
                bl = applyNegation(numericResult, negate);
            } else {
                MeasurementContext.ensureInitialized(diagnosticLogger);
                diagnosticLogger.warnLogger.logWithArg(eventKeys.formatUserProperty(userProperty.r()), StringDecoder.decrypt("vKtUb"));
                bl = null;
            }
        } else if (userProperty.y()) {
            if (paramFilter.r()) {
                double doubleValue = userProperty.z();
                com.google.android.gms.internal.measurement.y1_2 numericFilter = paramFilter.s();
                Boolean numericResult = null;
                try {
                    // Double properties get one ulp of tolerance, matching how double event
                    // parameters are treated.
                    numericResult = evaluateNumeric(new BigDecimal(doubleValue), numericFilter, Math.ulp(doubleValue));
                } catch (NumberFormatException e) {}
                bl = applyNegation(numericResult, negate);
            } else {
                MeasurementContext.ensureInitialized(diagnosticLogger);
                diagnosticLogger.warnLogger.logWithArg(eventKeys.formatUserProperty(userProperty.r()), StringDecoder.decrypt("vKtUD"));
                bl = null;
            }
        } else if (userProperty.s()) {
            // A string property prefers the string filter. Without one it needs a numeric filter
            // and a value that passes NetworkStatus.isValidKey; otherwise it is unevaluable.
            if (paramFilter.p()) {
                String stringValue = userProperty.t();
                com.google.android.gms.internal.measurement.b2_2 stringFilter = paramFilter.q();
                MeasurementContext.ensureInitialized(diagnosticLogger);
                bl = applyNegation(evaluateStringMatch(stringValue, stringFilter, diagnosticLogger), negate);
            } else if (!paramFilter.r()) {
                MeasurementContext.ensureInitialized(diagnosticLogger);
                diagnosticLogger.warnLogger.logWithArg(eventKeys.formatUserProperty(userProperty.r()), StringDecoder.decrypt("vKtU7"));
                bl = null;
            } else if (NetworkStatus.isValidKey(userProperty.t())) {
                // The value is parsed as a BigDecimal, and a NumberFormatException becomes a null
                // result rather than propagating.
                String stringValue = userProperty.t();
                com.google.android.gms.internal.measurement.y1_2 numericFilter = paramFilter.s();
                Boolean numericResult;
                if (NetworkStatus.isValidKey(stringValue)) {
                    try {
                        numericResult = evaluateNumeric(new BigDecimal(stringValue), numericFilter, 0.0);
                    } catch (NumberFormatException e) {
                        numericResult = null;
                    }
                } else {
                    numericResult = null;
                }
                bl = applyNegation(numericResult, negate);
            } else {
                MeasurementContext.ensureInitialized(diagnosticLogger);
                diagnosticLogger.warnLogger.logWithArgs(eventKeys.formatUserProperty(userProperty.r()), userProperty.t(), StringDecoder.decrypt("vKtUl"));
                bl = null;
            }
        } else {
            MeasurementContext.ensureInitialized(diagnosticLogger);
            diagnosticLogger.warnLogger.logWithArg(eventKeys.formatUserProperty(userProperty.r()), StringDecoder.decrypt("vKtU8"));
            bl = null;
        }
        MeasurementContext.ensureInitialized(diagnosticLogger);
        diagnosticLogger.verboseLogger.logWithArg(bl == null ? StringDecoder.decrypt("vKtUG") : bl, StringDecoder.decrypt("vKtUy"));
        // As with events, an unevaluable property leaves every field unchanged.
        if (bl == null) {
            return false;
        }
        // Unlike event evaluation, the fields below can record a FALSE result.
        this.evaluated = Boolean.TRUE;
        // When w() is set, only positive matches update result and the timestamps; a false result
        // leaves them as they were.
        if (!updateOnMatchOnly || bl) {
            // A negated run writes result only for filters with t() set, so negated runs of other
            // filters leave result unchanged.
            if (!negated || propertyFilter.t()) {
                this.result = bl;
            }
            // A timestamp is written only for a positive match on a timestamp-tracking filter
            // whose property carries its own timestamp (p()).
            if (bl && tracksTimestamps && userProperty.p()) {
                long l = userProperty.q();
                // minimumTimestamp overrides the property's timestamp when given. With the config
                // flag on and t() set without u(), maximumTimestamp then overrides both. For
                // example, q()=100, min=50, max=200 gives 200.
                if (minimumTimestamp != null) {
                    l = minimumTimestamp;
                }
                if (flagEnabled && propertyFilter.t() && !propertyFilter.u() && maximumTimestamp != null) {
                    l = maximumTimestamp;
                }
                // The chosen value goes to endTimestamp when u() is set and to startTimestamp
                // otherwise.
                if (propertyFilter.u()) {
                    endTimestamp = l;
                } else {
                    startTimestamp = l;
                }
            }
        }
        return true;
    }
}
