/*
 * Controller event that carries a mutable string type, such as "update_ui" or "disable_buttons",
 * which receivers compare with equals to choose their reaction.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerEvent;

public class CLControllerEvent extends ControllerEvent {

  private String myType;

  public CLControllerEvent(Controller inSource, final String inType) {

    super(inSource);
    myType = inType;
  }

  public String getType() {

    return myType;
  }

  public void setType(final String inType) {

    myType = inType;
  }
}
