/*
 * Covers agent registration by a logged-in user and agent login. The created AgentId is read from
 * the backend user, and login success from the AgentLogin preference. logIn types the agent id and
 * password and presses teb.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgentTest extends AppTest {

    private ActivityAgentLogin logIn(String agentId, String password) {
        ActivityAgentLogin login = Robolectric.buildActivity(ActivityAgentLogin.class).setup().get();
        type(login, R.id.etMobile, agentId);
        type(login, R.id.etPassword, password);
        click(login, R.id.teb);
        return login;
    }

    @Test
    public void createsAnAgentAccountAndLogsInAsTheAgent() {
        loginAs("9876543210");
        ActivityAgentRegister register = Robolectric.buildActivity(ActivityAgentRegister.class).setup().get();
        type(register, R.id.etMobileNumber, "9000000003");
        type(register, R.id.etEmail, "agent@example.com");
        // Registration uses one button for two steps: the first press relabels it Create Agent,
        // and the second creates the agent and closes the screen.
        click(register, R.id.btn_continue);
        Button button = register.findViewById(R.id.btn_continue);
        waitUntil(() -> button.getText().toString().equals("Create Agent"));
        click(register, R.id.btn_continue);
        waitUntil(register::isFinishing);

        // The backend's AgentId and the saved preference must agree, and the screen must hand on
        // to agent login.
        String agentId = server.backend.users.get("9876543210").get("AgentId");
        assertEquals(agentId, prefs().getString("AgentId", null));
        assertEquals(ActivityAgentLogin.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The agent logs in with pass123, the same password the user's createagent.aspx request
        // below sends.
        ActivityAgentLogin login = logIn(agentId, "pass123");
        waitUntil(login::isFinishing);
        assertEquals("yes", prefs().getString("AgentLogin", null));
    }

    @Test
    public void refusesEmptyFieldsAnUnverifiedAgentAndAWrongPassword() throws Exception {
        loginAs("9876543210");
        ActivityAgentRegister register = Robolectric.buildActivity(ActivityAgentRegister.class).setup().get();
        type(register, R.id.etMobileNumber, "9000000003");
        click(register, R.id.btn_continue);
        // Without an e-mail, the layout shows an error.
        assertTrue(((TextInputLayout) register.findViewById(R.id.etEmail)).isErrorEnabled());
        // Calling createagent.aspx directly, before verification, is refused by the server too.
        assertTrue(get("createagent.aspx?UserName=9876543210&Password=pass123").contains("Verify the mobile number and e-mail first"));

        // The AgentId is written straight into the backend, so login can be tried without
        // registering.
        server.backend.users.get("9876543210").put("AgentId", "AG7");
        ActivityAgentLogin login = logIn("AG7", "wrong");
        waitUntil(() -> dialogSays("Invalid agent id or password"));
        // A refused login writes no to AgentLogin and leaves the login screen open.
        assertEquals("no", prefs().getString("AgentLogin", null));
        assertFalse(login.isFinishing());
    }
}
