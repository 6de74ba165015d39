// Stand-in for the Leanplum A/B SDK. With no A/B server the variables keep their defaults, so they
// are ready at once and a handler is called when it is added.
package com.leanplum;

import com.leanplum.callbacks.VariablesChangedCallback;

public class Leanplum {
	public static void addVariablesChangedHandler(VariablesChangedCallback handler) {
		handler.variablesChanged();
	}
}
