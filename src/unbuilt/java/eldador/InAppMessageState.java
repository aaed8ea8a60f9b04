/*
 * Holds mutable in-app message state behind plain getters and setters: the current b_2 prompt, the
 * id of the message showing, a paused flag and the last dismissal time. Until a setter runs, the
 * prompt, the id and the time are null and paused is false. Because the dismissal time is a boxed
 * Long, null can stand apart from any recorded time.
 */
package eldador;

import com.onesignal.inAppMessages.internal.prompt.impl.b_2;

public final class InAppMessageState {

    private b_2 currentPrompt;

    public final b_2 getCurrentPrompt() {
        return this.currentPrompt;
    }

    public final void setCurrentPrompt(b_2 currentPrompt) {
        this.currentPrompt = currentPrompt;
    }

    private String inAppMessageIdShowing;

    public final String getInAppMessageIdShowing() {
        return this.inAppMessageIdShowing;
    }

    public final void setInAppMessageIdShowing(String inAppMessageIdShowing) {
        this.inAppMessageIdShowing = inAppMessageIdShowing;
    }

    private boolean paused;

    public final boolean getPaused() {
        return this.paused;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    private Long lastTimeInAppDismissed;

    public final Long getLastTimeInAppDismissed() {
        return this.lastTimeInAppDismissed;
    }

    public final void setLastTimeInAppDismissed(Long lastTimeInAppDismissed) {
        this.lastTimeInAppDismissed = lastTimeInAppDismissed;
    }

}
