/*
 * Static helpers for UI code, plus abstract hooks that subclasses must supply. lenientFormat and
 * lenientToString build messages without ever letting a bad argument throw. The check methods
 * raise the matching exception when a precondition fails. Theme helpers resolve attributes and
 * fall back to a caller default unless the value has the expected type. resolveMotionEasing turns
 * a theme string into an interpolator through isFunctionCall and parseControlPoint.
 * getSystemPropertyLong reads a bounded long with a default.
 */
package app.ui.text;

import F0.h;
import F0.k_2;
import F0.l_2;

import J0.s_2;

import V1.y_2;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.PathParser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import q.c_2;

import kotlin.text.StringsKt;

/**
 * Abstract only because of the instance hooks at the end; every static helper is usable without an
 * instance.
 */
public abstract class TextUiUtils {
    public static Context cachedContext;
    public static Boolean cachedFlag;
    public static Field inputTypeField;
    public static boolean inputTypeFieldResolved;
    public static Class viewClass;
    public static boolean viewClassResolved;
    public static Field outField;
    public static boolean outFieldResolved;
    public static Field focusField;
    public static boolean focusFieldResolved;

    public TextUiUtils() {}

    // Replaces each "%s" with the next argument; leftover arguments are appended in square brackets.
    public static String lenientFormat(String template, Object... args) {
        int argCount = args.length;
        int templateLength = template.length();
        // Capacity guesses 16 characters per argument; the builder grows if substitutions are
        // longer.
        StringBuilder builder = new StringBuilder(templateLength + argCount * 16);
        int argIndex = 0;
        int templateStart = 0;
        int totalArgs;
        while (true) {
            // totalArgs is kept after the loop so the check below knows whether arguments were
            // left over.
            totalArgs = args.length;
            if (argIndex >= totalArgs) {
                break;
            }
            // Worked example: lenientFormat("x=%s", 1, 2) finds "%s" at 2, appends "x=" and "1",
            // and moves templateStart to 4. The next search returns -1, so the empty rest is
            // appended and " [2]" follows, giving "x=1 [2]". With too few arguments, extra "%s"
            // stay literal.
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(lenientToString(args[argIndex]));
            templateStart = placeholderStart + 2;
            argIndex++;
        }
        builder.append(template, templateStart, template.length());
        if (argIndex < totalArgs) {
            String separator = " [";
            while (argIndex < args.length) {
                builder.append(separator);
                builder.append(lenientToString(args[argIndex]));
                argIndex++;
                separator = ", ";
            }
            builder.append(']');
        }
        return builder.toString();
    }

    // toString() that never throws; failures are logged and described instead.
    public static String lenientToString(Object value) {
        if (value == null) {
            return "null";
        }
        // Only Exception is caught; an Error thrown by toString still propagates.
        try {
            return value.toString();
        } catch (Exception e) {
            String className = value.getClass().getName();
            // The identity hash is used so the description never calls the failing object's own
            // methods again.
            String hash = Integer.toHexString(System.identityHashCode(value));
            int classNameLength = className.length();
            int hashLength = hash.length();
            String objectId = new StringBuilder(classNameLength + 1 + hashLength).append(className).append("@").append(hash).toString();
            Logger.getLogger("com.google.common.base.Strings")
                    .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                    "Exception during lenientFormat for ".concat(objectId), e);
            String exceptionName = e.getClass().getName();
            // The 8 extra characters are "<" (1) plus " threw " (7); the final +1 is ">". The
            // result looks like "<com.x.Foo@1a2b threw java.lang.IllegalStateException>".
            int prefixLength = objectId.length() + 8;
            int exceptionNameLength = exceptionName.length();
            return new StringBuilder(prefixLength + exceptionNameLength + 1).append("<").append(objectId).append(" threw ").append(exceptionName)
                    .append(">").toString();
        }
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkNotNull(String message, Object value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static Set getEmojiConsistencySet() {
        try {
            // Reached by reflection, so any failure to find or invoke the platform method (on any
            // Throwable) yields an empty set instead of an error.
            Method method = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", new Class[0]);
            Object obj = method.invoke(null, new Object[0]);
            if (obj == null) {
                return Collections.emptySet();
            }
            Set set = (Set) obj;
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                // A single non-int[] element rejects the whole set. Otherwise the platform's own
                // set object is returned, not a copy.
                if (!(element instanceof int[])) {
                    return Collections.emptySet();
                }
            }
            return set;
        }
        catch (Throwable unused) {
            return Collections.emptySet();
        }
    }

    public static float parseControlPoint(String[] parts, int index) {
        // parseFloat trims surrounding whitespace, so "cubic-bezier(0.4, 0, 0.2, 1)" parses. A
        // non-numeric part throws NumberFormatException before the range check.
        float parsed = Float.parseFloat(parts[index]);
        // Both bounds are inclusive, so 0 and 1 are accepted and 1.01 is rejected.
        if (parsed < 0.0F || parsed > 1.0F) {
            throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: "
                    + parsed);
        }
        return parsed;
    }

    public static boolean hasInputType(EditText editText) {
        if (editText.getInputType() != InputType.TYPE_NULL) {
            return true;
        }
        return false;
    }

    public static boolean isFunctionCall(String value, String functionName) {
        // The name must be followed directly by "(": "path(M0,0)" matches "path", but "path
        // (M0,0)" does not.
        if (!value.startsWith(functionName.concat("("))) {
            return false;
        }
        if (!value.endsWith(")")) {
            return false;
        }
        return true;
    }

    public static void maybeFixInputConnection(EditorInfo editorInfo, InputConnection inputConnection, TextView textView) {
        if (inputConnection != null) {
            if (editorInfo.hintText != null) {
                return;
            }
            ViewParent parent = textView.getParent();
            while (parent instanceof View) {
                parent = parent.getParent();
            }
        }
    }

    public static TypedValue resolveThemeAttribute(Resources.Theme theme, int key) {
        TypedValue value = new TypedValue();
        // resolveRefs is true, so references are followed to their final value. A null result
        // means the theme does not define the attribute.
        if (theme.resolveAttribute(key, value, true)) {
            return value;
        }
        return null;
    }

    public static boolean resolveBooleanAttribute(Resources.Theme theme, int key, boolean defaultValue) {
        TypedValue value = resolveThemeAttribute(theme, key);
        if (value != null) {
            // A resolved value of any other type, such as an integer, is ignored and the default
            // is returned.
            if (value.type == TypedValue.TYPE_INT_BOOLEAN) {
                return value.data != 0;
            }
        }
        return defaultValue;
    }

    public static int resolveIntAttribute(Context context, int key, int defaultValue) {
        TypedValue value = resolveThemeAttribute(context.getTheme(), key);
        if (value != null) {
            // Only decimal integers count; an attribute stored as hex (TYPE_INT_HEX) returns the
            // default even though it resolved.
            if (value.type == TypedValue.TYPE_INT_DEC) {
                return value.data;
            }
        }
        return defaultValue;
    }

    public static TimeInterpolator resolveMotionEasing(Context context, int attrResId, TimeInterpolator timeInterpolator) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attrResId, typedValue, true)) {
            // A resolved @interpolator reference also arrives as a string (its file path), so
            // every accepted value passes this check.
            if (typedValue.type != TypedValue.TYPE_STRING) {
                throw new IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
            }
            String strData = String.valueOf(typedValue.string);
            // Any string that is not a cubic-bezier(...) or path(...) call is treated as an
            // interpolator resource and loaded through its resourceId.
            if (!isFunctionCall(strData, "cubic-bezier") && !isFunctionCall(strData, "path")) {
                return AnimationUtils.loadInterpolator(context, typedValue.resourceId);
            }
            if (isFunctionCall(strData, "cubic-bezier")) {
                // The substring drops "cubic-bezier(" (13 characters) and the closing ")".
                // Example: "cubic-bezier(0.4,0,0.2,1)" splits into four parts and becomes
                // PathInterpolator(0.4, 0, 0.2, 1).
                String[] splitXyParts = strData.substring("cubic-bezier".length() + 1, strData.length() - 1).split(",");
                if (splitXyParts.length != 4) {
                    throw new IllegalArgumentException(new StringBuilder(81).append("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: ").append(splitXyParts.length).toString());
                }
                float parsedX1 = parseControlPoint(splitXyParts, 0);
                float parsedY1 = parseControlPoint(splitXyParts, 1);
                float parsedX2 = parseControlPoint(splitXyParts, 2);
                float parsedY2 = parseControlPoint(splitXyParts, 3);
                return new PathInterpolator(parsedX1, parsedY1, parsedX2, parsedY2);
            }
            if (isFunctionCall(strData, "path")) {
                // The text between "path(" and ")" is SVG-style path data, which is parsed into
                // nodes and then drawn into the Path.
                String valuesString = strData.substring("path".length() + 1, strData.length() - 1);
                Path path = new Path();
                PathParser.PathDataNode[] pathNodes = PathParser.createNodesFromPathData(valuesString);
                try {
                    PathParser.PathDataNode.nodesToPath(pathNodes, path);
                }
                catch (RuntimeException e) {
                    // Conversion failures are rethrown with the path text so a bad theme value can
                    // be identified.
                    throw new RuntimeException(new StringBuilder(valuesString.length() + 18).append("Error in parsing ").append(valuesString).toString(), e);
                }
                return new PathInterpolator(path);
            }
            throw new IllegalArgumentException(new StringBuilder(strData.length() + 34).append("Invalid motion easing type: ").append(strData).toString());
        }
        // Reached only when the theme lacks the attribute; the caller's fallback is returned, even
        // if it is null.
        return timeInterpolator;
    }

    public static TypedValue getRequiredThemeAttribute(int attrResId, Context context, String componentName) {
        TypedValue value = resolveThemeAttribute(context.getTheme(), attrResId);
        if (value != null) {
            return value;
        }
        // The message names the component and the attribute's resource name, for example "MyButton
        // requires a value for the com.app:attr/colorPrimary attribute".
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", componentName, context.getResources().getResourceName(attrResId)));
    }

    public static TypedValue getRequiredViewThemeAttribute(View view, int attrResId) {
        // The canonical name is null for anonymous or local view classes, and the message then
        // reads "null requires ...".
        return getRequiredThemeAttribute(attrResId, view.getContext(), view.getClass().getCanonicalName());
    }

    public static void setTint(Drawable drawable, int color) {
        drawable.setTint(color);
    }

    public static final long getSystemPropertyLong(String key, long defaultValue, long min, long max) {
        String value = null;
        try {
            // A SecurityException is treated like an unset property, so the default is returned.
            value = System.getProperty(key);
        } catch (SecurityException ignored) {}

        if (value == null) {
            // The default is returned without the range check, so it may lie outside min..max.
            return defaultValue;
        }
        Long parsed = StringsKt.toLongOrNull(value);
        if (parsed == null) {
            throw new IllegalStateException("System property '" + key + "' has unrecognized value '" + value + "'");
        }
        long result = parsed;
        // The range is inclusive: with min 1 and max 10, "10" is returned, while "0" or "11"
        // throws. A non-numeric value such as "abc" throws above instead.
        if (min <= result && result <= max) {
            return result;
        }
        throw new IllegalStateException("System property '" + key + "' should be in range " + min + ".." + max + ", but is '" + result + "'");
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void setFlag(boolean value) {}

    /**
     * Subclasses must implement these hooks; the static helpers above never call them.
     */
    public abstract boolean trySetListener(q.g_2 future, c_2 listener);

    public abstract boolean compareAndSetValue(q.g_2 future, Object expect, Object update);

    public abstract boolean compareAndSetWaiters(q.g_2 future, q.f_2 expect, q.f_2 update);

    public abstract l_2 build(h source, T0.c_2 config, s_2 options);

    public abstract void update(y_2 target, float first, float second);

    public abstract k_2 map(k_2 value);

    public abstract void setNext(q.f_2 waiter, q.f_2 next);

    public abstract void setThread(q.f_2 waiter, Thread thread);

    public abstract void applyFlag(boolean value);

    public TextUiUtils(int unused) {}
}
