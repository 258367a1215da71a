/*
 * Carries a type code and an optional Bundle set after construction; data stays null until setData
 * is called.
 */
package unnamed;

import android.os.Bundle;

/**
 * The one event type on the app's bus: a code and an optional Bundle payload.
 */
public class EventMessage {

    public int type;
    public Bundle data;

    public EventMessage(int type) {
        this.type = type;
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }
}
