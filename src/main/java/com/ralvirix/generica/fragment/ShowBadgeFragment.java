/*
 * Shows the current user's profile for one atcode (name, photo, email, team names, ranking
 * position and points), or, for an anonymous user, a placeholder with social login buttons. Each
 * onResume installs the Google and Facebook callbacks, initializes Fabric with Twitter if needed,
 * creates a fresh Twitter auth client, and then rewires every view and reloads user data through
 * findAndInitView. Logins from Twitter, Facebook, Google and LinkedIn all become credential
 * objects passed to register. On success, register reloads the profile and restarts the atcode's
 * socket. onActivityResult forwards to the Twitter client, so onResume must run before any result
 * arrives.
 */
package com.ralvirix.generica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookException;
import com.ralvirix.agenda.util.ImageHelper;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.RequiredSocialLogin;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.FacebookCredentials;
import com.ralvirix.core.models.GoogleCredentials;
import com.ralvirix.core.models.ISocialCredentials;
import com.ralvirix.core.models.IamatUser;
import com.ralvirix.core.models.LinkedInCredentials;
import com.ralvirix.core.models.Metadata;
import com.ralvirix.core.models.PointsResponse;
import com.ralvirix.core.models.TwitterCredentials;
import com.ralvirix.core.models.UserData;
import com.ralvirix.generica.R;
import com.ralvirix.generica.SplashActivity;
import com.ralvirix.generica.controller.IamatController;
import com.ralvirix.generica.gcmclasses.GCMUtils;
import com.ralvirix.social.FacebookHelper;
import com.ralvirix.social.FacebookUser;
import com.ralvirix.social.GooglePlusHelper;
import com.ralvirix.social.GoogleUser;
import com.ralvirix.social.LinkedInHelper;
import com.ralvirix.social.LinkedInUser;
import com.ralvirix.social.LinkedLoginActivity;
import com.ralvirix.socketIO.SocketSingleton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShowBadgeFragment extends Fragment {

	/**
	 * Looked up again from view on every findAndInitView call. All of them start hidden there and
	 * are re-shown by loadInfoUser and the showSocialLogin methods.
	 */
	private Button facebookLogin;
	private Button googleLogin;
	private Button linkedinLogin;
	TabLayout tabLayout;
	Toolbar toolbar;
	/**
	 * Read from the "atcode" argument in findAndInitView. It keys shared preferences, GCM
	 * registration, every server query and the socket instance.
	 */
	String mAtcodeName;
	/**
	 * Root view inflated in onCreateView. Every lookup goes through it, so the helper methods need
	 * onCreateView to have run first.
	 */
	View view;
	/**
	 * Overwritten by each newInstance call, so it only ever holds the most recently created
	 * fragment.
	 */
	private static ShowBadgeFragment mFragment;
	private Button logout;
	private Button twitterLogin;

    /**
     * Recreated on every onResume. It stays null until the first resume, and both the Twitter
     * button and onActivityResult dereference it.
     */
    TwitterAuthClient mTwitterAuthClient;


    public ShowBadgeFragment() {
	}

	/**
	 * The atcode name is stored under the "atcode" key, which findAndInitView reads back. Callers
	 * must use this factory rather than the bare constructor, or getArguments returns no bundle.
	 */
	public static ShowBadgeFragment newInstance(String activity) {
		mFragment = new ShowBadgeFragment();
		Bundle args = new Bundle();
		args.putString("atcode", activity);
		mFragment.setArguments(args);
		return mFragment;
	}
	
	private void openSplashActivity() {
		Intent intent = new Intent(getActivity(), SplashActivity.class);
		this.startActivity(intent);
		this.getActivity().finish();
	}
	
	/**
	 * Only inflates here. All listener wiring and data loading happens in onResume, so it is
	 * redone each time the fragment comes back to the foreground.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		view =  inflater.inflate(R.layout.fragment_show_badge, viewGroup,
				false);

		return view;
	}
	
	private void findAndInitView() {
		
		mAtcodeName = getArguments().getString("atcode");
		logout = (Button) view.findViewById(R.id.btnLogout);
		facebookLogin = (Button) view.findViewById(R.id.facebook_login);
		googleLogin = (Button) view.findViewById(R.id.google_login);
		linkedinLogin = (Button) view.findViewById(R.id.linkedin_login);
		twitterLogin = (Button) view.findViewById(R.id.login_button);
		// Logout clears the server cookies, then fetches metadata only to trigger loadInfoUser.
		// The screen is then redrawn from whatever user Iamat reports afterward.
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IamatServerApi.getInstance().clearCookies();
                checkIfLoggedWithIamat();
			}
		});

        googleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GooglePlusHelper.getInstance(getActivity()).connectWithGoogle();
            }
        });
        facebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookHelper.registerWithFacebook(getActivity());
            }
        });

        twitterLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First authorizes with Twitter, then calls verifyCredentials(true, false) to
                // fetch the profile. The id string, name, screen name, description and image URL
                // become TwitterCredentials. Failures at either step are only logged.
                mTwitterAuthClient.authorize(getActivity(), new Callback<TwitterSession>() {
                    @Override
                    public void success(Result<TwitterSession> twitterSessionResult) {
                        Twitter.getApiClient(twitterSessionResult.data).getAccountService().verifyCredentials(true, false, new Callback<User>() {
                            @Override
                            public void success(Result<User> userResult) {
                                TwitterCredentials credential = new TwitterCredentials(
                                        userResult.data.idStr, userResult.data.name,
                                        userResult.data.screenName, userResult.data.description,
                                        userResult.data.profileImageUrl);
                                register(credential);
                            }
                            @Override
                            public void failure(TwitterException e) {
                                Log.e("badge", "twitter", e);
                            }
                        });
                    }
                    @Override
                    public void failure(TwitterException e) {
                        e.printStackTrace();
                    }
                });
            }
        });

        linkedinLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The LinkedIn result does not come back here. It arrives in onActivityResult,
                // identified by LINKEDIN_ACTIVITY_RESULT.
                new LinkedInHelper.ConnectLinkedInTask(getActivity()).execute();
            }
        });

        // Every login control is hidden before loadInfoUser runs. The showSocialLogin variants
        // only switch buttons on or off per flag, so this reset is their baseline.
        logout.setVisibility(View.GONE);
        facebookLogin.setVisibility(View.GONE);
        twitterLogin.setVisibility(View.GONE);
        googleLogin.setVisibility(View.GONE);
        linkedinLogin.setVisibility(View.GONE);

        loadInfoUser();
        showRankingItems();


        // The switch is null-checked here because the layout may lack it.
        CompoundButton switchGCM = (CompoundButton) view.findViewById(R.id.enable_notifications_switch);
        if (switchGCM != null) {
            switchGCM
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {

                            if (isChecked) {
                                GCMUtils.registerGCM(getActivity(), mAtcodeName);
                            } else {
                                GCMUtils.unregisterPushInServer(getActivity(), mAtcodeName);
                            }
                        }
                    });

            // The saved preference defaults to true when nothing is stored for this atcode. The
            // listener is attached before setChecked, so if the stored value differs from the
            // switch's current state, the listener fires. For example, a stored true on an
            // unchecked switch calls registerGCM.
            boolean checked = Utilities.loadBooleanFromSharedPrefs(getActivity(), mAtcodeName, "allowPushNotifications", true);
            switchGCM.setChecked(checked);
        }

	}

    /**
     * Reveals the ranking layout when the atcode menu contains an item with id "ranking" and
     * include set. A server error leaves the layout as inflated. The catch covers only exceptions
     * thrown while issuing the request, not ones thrown inside the callback.
     */
    private void showRankingItems() {
        try {
            Iamat.getInstance(getActivity()).getAtcodeInfo(getActivity(), mAtcodeName, new Iamat.AtcodeCallback() {
                @Override
                public void OnGetAtcodeSuccess(Atcode atcode) {
                    for (int i = 0; i < atcode.menu.length; i++) {
                        Atcode.MenuItem item = atcode.menu[i];
                        if (item.id.equals("ranking") && item.include) {
                            view.findViewById(R.id.layout_ranking_item).setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void OnError(RetrofitError error) {

                }
            });
        } catch (Exception e) {
            Log.e("ShowBadgeFragmentV2", "ShowRankingItems", e);
        }
    }
    /**
     * The returned metadata is ignored. A successful fetch serves only as the trigger to re-render
     * from the user Iamat now holds.
     */
    private void checkIfLoggedWithIamat() {
        Iamat.getInstance(getActivity()).getMetadataByAtcode(getActivity(), mAtcodeName, new Iamat.MetadataCallback() {
            @Override
            public void OnGetMetadataSuccess(Metadata metadata) {
                loadInfoUser();
            }

            @Override
            public void OnError(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }


    /**
     * When Facebook returns a user, its id is stored under "userFacebookId" in this atcode's
     * preferences before registering. Failures and cancellation are silently dropped.
     */
    private void initializeAndRegisterFacebookCallback() {


        FacebookHelper.initializeFacebook(getActivity(), new FacebookHelper.FacebookUserCallback() {
            @Override
            public void onFinishRequest(FacebookUser facebookUser) {
                FacebookCredentials facebookCredentials = new FacebookCredentials(
                                                    facebookUser.id, facebookUser.first_name,
                                            facebookUser.last_name, facebookUser.middle_name,
                                            facebookUser.gender, facebookUser.email);
                Utilities.saveStringToSharedPrefs(getActivity(), mAtcodeName, "userFacebookId", facebookUser.id);
                register(facebookCredentials);
            }

            @Override
            public void onFailureRequest(FacebookException exception) {

            }

            @Override
            public void onCancel() {

            }
        });


    }
    
    /**
     * Google users are converted into GoogleCredentials from id, name, profile image URL and
     * email. Error strings are discarded.
     */
    private void initializeAndRegisterGooglePlusCallback() {
        GooglePlusHelper.getInstance(getActivity()).setOnregisterUserCallback(new GooglePlusHelper.GoogleUserCallback() {
            @Override
            public void onFinishRequest(GoogleUser googleUser) {
                GoogleCredentials googleCredentials = new GoogleCredentials
                        (googleUser.id,
                         googleUser.name,
                         googleUser.profile_image_url,
                         googleUser. email);
                register(googleCredentials);
            }

            @Override
            public void onFailureRequest(String error) {

            }
        });
    }

    /**
     * Every provider funnels into this method. On success it redraws the profile and sends
     * "socket_restart" with an empty payload to this atcode's socket. Errors are only logged at
     * debug level.
     */
    private void register(ISocialCredentials credentials) {
        IamatController.registerUser(getActivity(), credentials, new Iamat.RegisterUserCallback() {
            @Override
            public void OnError(RetrofitError error) {
                Log.d("OnRegister_error", error+"");
            }

            @Override
            public void OnRegisterUser(IamatUser user) {
                Log.d("OnRegister_ok",user+"");
                loadInfoUser();
                SocketSingleton.getInstance(mAtcodeName).sendOrder("socket_restart", "");
            }
        });
    }
	
	/**
	 * The order matters here. The provider callbacks are installed before findAndInitView wires
	 * the buttons that use them. Fabric is set up only once per process, with the Twitter key and
	 * secret from string resources. super.onResume runs last.
	 */
	@Override
	public void onResume() {
		
		initializeAndRegisterGooglePlusCallback();
        initializeAndRegisterFacebookCallback();
        if (!Fabric.isInitialized()) {
            TwitterAuthConfig authConfig = new TwitterAuthConfig(getActivity().getString(R.string.twitter_key), getActivity().getString(R.string.twitter_secret));
            Fabric.with(getActivity(), new Crashlytics(), new Twitter(authConfig));
        }
        mTwitterAuthClient = new TwitterAuthClient();
		findAndInitView();
		super.onResume();

	}
	
	private void setupToolbar() {
		toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		AppCompatActivity actLocation = ((AppCompatActivity) this.getActivity());
		actLocation.setSupportActionBar(toolbar);
		ActionBar actionBar = actLocation.getSupportActionBar();
		actionBar.setHomeAsUpIndicator(R.drawable.ic_action_navigation_menu);
		actionBar.setDisplayHomeAsUpEnabled(true);
		toolbar.setTitle(R.string.perfil);
		actionBar.setDisplayShowCustomEnabled(true);		
	}
		
    /**
     * Chooses between two renderings. A user counts as registered only when getUser returns
     * non-null data with anonymous false; anything else gets the anonymous layout and login
     * buttons.
     */
    private void loadInfoUser() {
    	final UserData userData = Iamat.getInstance(getActivity()).getUser(getActivity());

		final ImageView image = (ImageView) view.findViewById(R.id.sideMenuImage);
    	TextView nombreUser = (TextView) view.findViewById(R.id.sideMenuText);
    	TextView txtMail = (TextView) view.findViewById(R.id.txtMail);
        if(userData!=null && !userData.anonymous) {
        	view.findViewById(R.id.buttons_container).setVisibility(View.GONE);
        	// Logout is shown for a registered user, but showSocialLogin may hide it again once
        	// the atcode info arrives.
        	logout.setVisibility(View.VISIBLE);
        	showSocialLogin();
        	if(userData.email!=null && !userData.email.isEmpty()) {
				Log.d("EMAIL", userData.email);
				view.findViewById(R.id.email_container).setVisibility(View.VISIBLE);
				txtMail.setText(String.format("%s", userData.email));
			} else {
				view.findViewById(R.id.email_container).setVisibility(View.GONE);
			}

			// Hidden until the atcode callback below has filled in team names.
			view.findViewById(R.id.user_teams).setVisibility(View.GONE);
			// Team ids are mapped to names through atcode.findTeam, and ids it cannot resolve are
			// dropped. For example, ids a, b, c where only b is unknown give "nameA | nameC". If
			// none resolve, user_teams stays hidden.
			Iamat.getInstance(getActivity()).getAtcodeInfo(getActivity(), mAtcodeName, new Iamat.AtcodeCallback() {
				@Override
				public void OnGetAtcodeSuccess(Atcode atcode) {
					if (userData.teams != null && userData.teams.size() > 0) {
						TextView userTeams = (TextView)view.findViewById(R.id.user_teams);
						List<String> teams = new ArrayList<>();
						for (String tid : userData.teams) {
							Atcode.TeamItem team = atcode.findTeam(tid);
							if (team != null) {
								teams.add(team.name);
							}
						}

						if (teams.size() > 0) {
							userTeams.setText(TextUtils.join(" | ", teams));
							userTeams.setVisibility(View.VISIBLE);
						}
					}
				}

				@Override
				public void OnError(RetrofitError error) {

				}
			});
        	// Scales exactly to the view, shows the anonymous avatar when the photo URL is empty,
        	// and caches on disk but not in memory.
        	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY)
        	.showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
        	.cacheInMemory(false)
        	.cacheOnDisk(true)
        	.build();      
        	ImageHelper.getImage(getActivity(), userData.photo_url,image,options);
        	nombreUser.setText(String.format("%s", userData.name));
        	// Position and points are fetched separately. Until they arrive, these fields keep
        	// their previous text.
        	loadPosition();
        } else {
            // For anonymous users, the position and points fields both show the login prompt at
            // text size 12. The email field and logout are hidden and the avatar reset.
            TextView ranking_pos = (TextView)view.findViewById(R.id.ranking_pos);
            TextView tuspuntos = (TextView)view.findViewById(R.id.tuspuntos);
            view.findViewById(R.id.email_container).setVisibility(View.GONE);
            txtMail.setText("");
            nombreUser.setText(R.string.anonimo);
            ranking_pos.setText(R.string.inicia_sesion);
            ranking_pos.setTextSize(12);
            tuspuntos.setText(R.string.inicia_sesion);
            tuspuntos.setTextSize(12);
            view.findViewById(R.id.buttons_container).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btnLogout).setVisibility(View.GONE);
            image.setImageResource(R.drawable.avatar_usuario_anonimo);

            final Switch sw = (Switch) view.findViewById(R.id.enable_notifications_switch);
            // Only the visual state is unchecked. Because findAndInitView attached the listener
            // earlier, unchecking a checked switch here fires unregisterPushInServer.
            sw.setChecked(false);

            // Button visibility follows the atcode's RequiredSocialLogin flags read from Iamat.
            // This does not go through the getAtcodeInfo request used for registered users.
            RequiredSocialLogin requiredSocialLogin = Iamat.getInstance(getActivity()).getRequiredSocialLogin(mAtcodeName);
            showSocialLogin(requiredSocialLogin);

        }
    }

	/**
	 * Only switches buttons on for set flags, never off. It relies on findAndInitView having
	 * hidden all four beforehand.
	 */
	private void showSocialLogin(RequiredSocialLogin socialLogin) {
		if (socialLogin.facebook) {
			facebookLogin.setVisibility(View.VISIBLE);
		}
		if (socialLogin.twitter) {
			twitterLogin.setVisibility(View.VISIBLE);
		}
		if (socialLogin.linkedin) {
			linkedinLogin.setVisibility(View.VISIBLE);
		}
		if (socialLogin.google) {
			googleLogin.setVisibility(View.VISIBLE);
		}
	}
    /**
     * Requests the "total" points for this atcode. The isAdded check skips the update if the
     * response arrives after the fragment was detached, where getString would fail.
     */
    private void loadPosition() {
        final TextView ranking_pos = (TextView)view.findViewById(R.id.ranking_pos);
        final TextView tuspuntos = (TextView)view.findViewById(R.id.tuspuntos);
		IamatServerApi.getInstance().service.getPoints(mAtcodeName, "total", new retrofit.Callback<PointsResponse>() {
			@Override
			public void success(PointsResponse pointsResponse, Response response) {
				if(isAdded()) {
					// A position of 0 or below means no rank to show. For example, position 0
					// displays the ranging_pos_too_high text at size 12, while position 7 displays
					// "7".
					if (pointsResponse.me.position > 0) {
						ranking_pos.setText("" + pointsResponse.me.position);
					} else {
						ranking_pos.setText(getString(R.string.ranging_pos_too_high));
						ranking_pos.setTextSize(12);
					}
					tuspuntos.setText("" + pointsResponse.points);
				}
			}

			@Override
			public void failure(RetrofitError error) {

			}
		});
    }


    /**
     * Every result goes to the Google, Facebook and Twitter handlers regardless of requestCode,
     * leaving each to decide whether it applies.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GooglePlusHelper.getInstance(getActivity()).onActivityResult(requestCode, resultCode, data);
        FacebookHelper.onActivityResult(requestCode, resultCode, data);
        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        // LinkedIn is recognized by resultCode rather than requestCode. Its id, names, picture,
        // description, company and position go into LinkedInCredentials.
        if(resultCode==LinkedLoginActivity.LINKEDIN_ACTIVITY_RESULT){
            LinkedInHelper.linkedInCallback(getActivity(), data, mAtcodeName, new LinkedInHelper.LinkedInUserCallback() {
                @Override
                public void onFinishRequest(LinkedInUser linkedInUser) {
                    Log.d("LinkedInUser", "OK");
                    LinkedInCredentials credentials = new LinkedInCredentials(linkedInUser.id,
                                                                              linkedInUser.firstName,
                                                                              linkedInUser.lastName,
                                                                              linkedInUser.pictureUrl,
                                                                              linkedInUser.description,
                                                                              linkedInUser.company,
                                                                              linkedInUser.position);

                    // not save in shared preferences
                    register(credentials);
                }

                @Override
                public void onFailureRequest(String error) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
	}

	/**
	 * Used for registered users. It hides the Facebook, Twitter and LinkedIn buttons whose flag is
	 * false, and hides logout when skip is false. The Google button is not touched. With no
	 * requiredSocialLogin, all three social buttons and logout are hidden. A request error only
	 * logs.
	 */
	private void showSocialLogin() {
		Iamat.getInstance(getActivity()).getAtcodeInfo(getActivity(), mAtcodeName, new Iamat.AtcodeCallback() {
			@Override
			public void OnGetAtcodeSuccess(Atcode atcode) {
				if (atcode.requiredSocialLogin != null) {
					if (!atcode.requiredSocialLogin.facebook) {
						view.findViewById(R.id.facebook_login).setVisibility(View.GONE);
					}
					if (!atcode.requiredSocialLogin.twitter) {
						view.findViewById(R.id.login_button).setVisibility(View.GONE);
					}
					if (!atcode.requiredSocialLogin.linkedin) {
						view.findViewById(R.id.linkedin_login).setVisibility(View.GONE);
					}
					if (!atcode.requiredSocialLogin.skip) {
						view.findViewById(R.id.btnLogout).setVisibility(View.GONE);
					}
				} else {
					view.findViewById(R.id.facebook_login).setVisibility(View.GONE);
					view.findViewById(R.id.login_button).setVisibility(View.GONE);
					view.findViewById(R.id.linkedin_login).setVisibility(View.GONE);
					view.findViewById(R.id.btnLogout).setVisibility(View.GONE);
				}
			}

			@Override
			public void OnError(RetrofitError error) {
				Log.e("onCreate", "getAtcodeInfo", error);
			}
		});
	}

	/**
	 * Fixed page name for this screen, independent of the atcode.
	 */
	public static String getFragmentPageName() {
		return "ShowBadgeFragment";
	}
}
