// Stand-in for the Leanplum A/B SDK's callback.
package com.leanplum.callbacks;

public abstract class VariablesChangedCallback {
	public abstract void variablesChanged();
}
