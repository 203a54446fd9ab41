/*
 * Entry screen for signing in. After creation it requests the Firebase Cloud Messaging device
 * token and stores it if the request succeeds. Then it opens the main screen when the stored
 * session is valid, or shows the login chooser otherwise. The chooser calls back into this
 * activity to swap the container to the register or login fragment. Each swap is pushed on the
 * back stack, so back returns to the chooser.
 */
package com.sellelor.SelleLor.Dev.ui.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.SessionStore;
import com.sellelor.SelleLor.Dev.ui.main.MainActivity;

import app.login.LoginFragment;
import app.login.RegisterFragment;

public class LoginActivity extends AppCompatActivity implements LoginChooserFragment.LoginChooserListener
{
  /**
   * A failed token request leaves the stored token as it was; the session check and navigation
   * still run.
   */
  private void handleToken(SessionStore sessionStore, Task<String> task)
  {
    if(task.isSuccessful())
    {
      sessionStore.setFcmDeviceToken(task.getResult());
    }
    
    if(sessionStore.isSessionValid())
    {
      openMain();
    }
    else
    {
      showLoginChooser();
    }
  }
  
  private void showLoginChooser()
  {
    // After a recreation the fragment manager has restored the chooser, login or register screen,
    // which stays.
    if(getSupportFragmentManager().findFragmentById(R.id.activity_login_container) != null)
    {
      return;
    }
    // Clears the Facebook SDK's current login before the chooser appears, so a provider sign-in
    // starts without a cached account.
    LoginManager.getInstance().logOut();
    
    FragmentTransaction trLoginChooser = getSupportFragmentManager().beginTransaction();
    trLoginChooser.add(R.id.activity_login_container,
                       LoginChooserFragment.newInstance(),
                       LoginChooserFragment.TAG);
    trLoginChooser.commitAllowingStateLoss();
  }
  
  private void openMain()
  {
    // CLEAR_TASK with NEW_TASK removes this activity's task, so back from the main screen does not
    // return here; finish() ends this activity as well.
    Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();
  }
  
  @Override
  public void onRegisterRequested()
  {
    FragmentTransaction trRegister = getSupportFragmentManager().beginTransaction();
    trRegister.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
    trRegister.replace(R.id.activity_login_container, RegisterFragment.newInstance(), RegisterFragment.TAG);
    trRegister.addToBackStack(RegisterFragment.TAG);
    trRegister.commitAllowingStateLoss();
  }
  
  @Override
  public void onLoginRequested()
  {
    FragmentTransaction trLogin = getSupportFragmentManager().beginTransaction();
    trLogin.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
    trLogin.replace(R.id.activity_login_container, LoginFragment.newInstance(), LoginFragment.TAG);
    trLogin.addToBackStack(RegisterFragment.TAG);
    trLogin.commitAllowingStateLoss();
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_login);
  }
  
  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState)
  {
    super.onPostCreate(savedInstanceState);
  
    // Runs after onCreate has set the layout, so the container exists by the time the token
    // callback adds a fragment to it.
    SessionStore sessionStore = new SessionStore(this);
    
    // The completion listener fires whether or not the token was obtained, so navigation never
    // waits on a success.
    FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> handleToken(sessionStore, task));
  }
}
