/*
 * Routes a seller from picking a game to the matching listing form, chaining asynchronous steps
 * through nested callbacks: login, an optional goods-type or account-type picker, SMS
 * verification, account selection, server prechecks, confirmation dialogs and product
 * registration. Each public entry point starts with ServiceGHomeApi.login, and everything after
 * that runs in its callback. goNextActivity is the main switch on the chosen TypeCondition, and it
 * hands off to the go*Sell helpers. Those helpers may show a WarningDialog and only call their
 * continue* counterpart when the user taps the second button. The class holds no state: every
 * value travels as final parameters captured by the anonymous callbacks, so the order of steps is
 * fixed by the nesting.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.business.common.DaiLianTypeSelected;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.GoodsTypeSelected;
import com.quararex.mhh.business.flow.sell.common.FillSellingCommonActivity;
import com.quararex.mhh.business.flow.sell.equip.FillSellingEquipActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.dialog.WarningDialog;
import com.quararex.mhh.model.CommonGoodsCfg;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.MessageBean;
import com.quararex.mhh.model.RealVerifyMsg;
import com.quararex.mhh.model.RegisterProductResponse;
import com.quararex.mhh.model.RegisterResponse;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.mhh.weex.WeexServiceApi;

import java.util.List;
import java.util.Map;

/**
 * Static-only helper class; each path ends by opening a form screen or web page, and several paths
 * close the calling host afterwards.
 */
public class SMSkip {

    /**
     * Entry point used when the seller still has to pick a goods type; innerUse is computed once
     * before login and captured so every later step sees the same value.
     */
    public static void goNextStepWithTypeChoose(final Activity activity, final GameResponse item) {
        final boolean innerUse = getInnerRole(item);
        ServiceGHomeApi.login(activity, new ServiceGHomeApi.LoginCallback() {
            @Override
            public void callback() {
                // One fixed game id skips the type picker entirely and goes straight to the
                // DianQuan flow.
                if ("791000218".equals(item.game_id)) {
                    goNextActivity(item, TypeCondition.DianQuan, (FragmentActivity) activity, innerUse);
                } else {
                    // The picker is fed the game's own sell config, so the types offered come from
                    // item rather than a global list.
                    SelectGoodsTypeFragment.go(activity, item.game_id, item.getSellCommonGoodsCfg(), new GoodsTypeSelected() {
                        @Override
                        public void OnSelect(final TypeCondition type_condition, String clicktype, CommonGoodsCfg commonGoodsCfg) {
                            // Both DaiLian variants need a second picker; the type it returns
                            // replaces the first choice before goNextActivity runs.
                            if (type_condition.typeId == TypeCondition.DaiLian.typeId || type_condition.typeId == TypeCondition.DaiLianService.typeId) {
                                SelectDaiLianTypeFragment.go(activity, new DaiLianTypeSelected() {
                                    @Override
                                    public void OnSelect(TypeCondition type_condition, String name, Activity activity) {
                                        goNextActivity(item, type_condition, (FragmentActivity) activity, innerUse);
                                    }
                                });
                            } else if (type_condition.typeId == 10 && "791000282".equals(item.game_id)
                                    && item.ext_info != null && item.ext_info.auto_onshelf_open_flag == 1) {
                                SelectAccountTypeFragment.go(activity, new GoodsTypeSelected() {
                                    @Override
                                    public void OnSelect(TypeCondition type_condition, String name, CommonGoodsCfg commonGoodsCfg) {
                                        // The choice is made by comparing the picker's label text:
                                        // the first label becomes a visitor consignment listing,
                                        // the second goes to goAutoSell, and any other label is a
                                        // normal consignment listing. item.game_id must parse as a
                                        // long here or parseLong throws.
                                        if ("游客".equals(name)) {
                                            goJiShouSell(Long.parseLong(item.game_id), item.game_name, new UserAccountInfo(), activity, true);
                                        } else if ("微信QQ".equals(name)) {
                                            // The literal id equals the game id tested in the
                                            // enclosing condition, so it is the same game as item.
                                            goAutoSell(791000282, item.game_name, new UserAccountInfo(), activity);
                                        } else {
                                            goJiShouSell(Long.parseLong(item.game_id), item.game_name, new UserAccountInfo(), activity, false);
                                        }
                                    }
                                });
                            } else {
                                goNextActivity(item, type_condition, (FragmentActivity) activity, innerUse);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Same routing as goNextStepWithTypeChoose but with the type already known, so no goods-type
     * picker is shown; type ids 7 and 8 open the DaiLian picker by number rather than by the
     * TypeCondition constants.
     */
    public static void goNextStepWithoutTypeChoose(final Activity activity, final GameResponse item, final TypeCondition type_condition) {
        final boolean innerUse = getInnerRole(item);
        ServiceGHomeApi.login(activity, new ServiceGHomeApi.LoginCallback() {
            @Override
            public void callback() {
                // A type id of 7 or 8 still lets the user re-choose the DaiLian variant, and the
                // picked type replaces the one passed in.
                if (type_condition.typeId == 7 || type_condition.typeId == 8) {
                    SelectDaiLianTypeFragment.go(activity, new DaiLianTypeSelected() {
                        @Override
                        public void OnSelect(TypeCondition type_condition, String name, Activity activity) {
                            goNextActivity(item, type_condition, (FragmentActivity) activity, innerUse);
                        }
                    });
                } else if (type_condition.typeId == 10 && "791000282".equals(item.game_id)
                        && item.ext_info != null && item.ext_info.auto_onshelf_open_flag == 1) {
                    SelectAccountTypeFragment.go(activity, new GoodsTypeSelected() {
                        @Override
                        public void OnSelect(TypeCondition type_condition, String name, CommonGoodsCfg commonGoodsCfg) {
                            if ("游客".equals(name)) {
                                goJiShouSell(Long.parseLong(item.game_id), item.game_name, new UserAccountInfo(), activity, true);
                            } else if ("微信QQ".equals(name)) {
                                goAutoSell(791000282, item.game_name, new UserAccountInfo(), activity);
                            } else {
                                goJiShouSell(Long.parseLong(item.game_id), item.game_name, new UserAccountInfo(), activity, false);
                            }
                        }
                    });
                } else {
                    goNextActivity(item, type_condition, (FragmentActivity) activity, innerUse);
                }
            }
        });
    }

    /**
     * Flow for a dedicated in-game currency: login, then SMS verification, then account selection,
     * then the DianQuan form with currencyId carried through each step.
     */
    public static void goNextStepWithZhuangYongBi(final Activity activity, final GameResponse item, final int currencyId) {
        ServiceGHomeApi.login(activity, new ServiceGHomeApi.LoginCallback() {

            @Override
            public void callback() {
                SendSmsFragment.go(activity, new DefaultSampleCallback() {

                    @Override
                    public void onSuccess() {
                        // innerUse is fixed to false and the type fixed to DianQuan here, so this
                        // path never reaches role selection or goNextActivity.
                        SelectPAccountFragment.goWithCurrencyId(activity, Long.valueOf(item.game_id),
                                item.game_name, false, TypeCondition.DianQuan, currencyId, new SelectPAccountCallback() {
                            @Override
                            public void onSelectPAccount(Activity activity, UserAccountInfo curSelectedAccountInfo, long gameId, String gameName) {
                                goZhuangYongBiSell(gameId, gameName, curSelectedAccountInfo, (FragmentActivity) activity, currencyId);
                            }
                        });

                    }
                });

            }
        });
    }


    /**
     * Central dispatcher on the chosen type: games flagged is_snda_game go through SMS
     * verification and account selection first, the rest jump directly to a form or web page with
     * an empty or null account.
     */
    private static void goNextActivity(final GameResponse item, final TypeCondition type_condition, final FragmentActivity activity, final boolean innerUse) {
        // isSnda starts true and is cleared only for a common type whose config does not list
        // accounts (onshelf_account_list other than 1). Example: a common type with
        // onshelf_account_list 0 on a game with is_snda_game 1 skips SMS and reaches goCommonSell
        // with a null account.
        Boolean isSnda = true;
        if (type_condition.isCommon() && type_condition.commonGoodsCfg.onshelf_account_list != 1) {
            isSnda = false;
        }
        // DaiLianService is excluded here, so it never goes through SMS and always lands in the
        // direct branch further down.
        if (1 == item.is_snda_game && TypeCondition.DaiLianService.typeId != type_condition.typeId && isSnda) {
            SendSmsFragment.go(activity, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    // After SMS succeeds, account listings split by platformId: 3 opens the game
                    // picker, 4 selects an account and then goes to consignment, and other
                    // platforms fall to the generic account selection below.
                    if (TypeCondition.Account.typeId == type_condition.typeId && type_condition.platformId == 3) {
                        SelectMGameFragment.go(activity, Long.valueOf(item.game_id));
                    } else if (TypeCondition.Account.typeId == type_condition.typeId && type_condition.platformId == 4) {
                        SelectPAccountFragment.go(activity, Long.valueOf(item.game_id), item.game_name,
                                innerUse, type_condition, new SelectPAccountCallback() {
                                    @Override
                                    public void onSelectPAccount(Activity activity, UserAccountInfo curSelectedAccountInfo, long gameId, String gameName) {
                                        goJiShouSell(gameId, gameName, curSelectedAccountInfo, activity, false);
                                    }
                                });
                    } else if (TypeCondition.DaiLian.typeId == type_condition.typeId) {
                        // The DaiLian page needs to know whether the game is a mobile game, so
                        // game info is fetched first and the page opens only on success.
                        ServiceApi.getGameInfo(Integer.parseInt(item.game_id), new MhhReqCallback<GameInfo>() {
                            @Override
                            protected void onSuccess(GameInfo gameInfo) {
                                WeexServiceApi.goChooseAccount(activity, gameInfo.isMobileGame, item.game_id, type_condition.typeId, "");
                            }

                            @Override
                            public void onFailure(ServiceException e) {
                                // Failure only delegates to the default handling; no page is
                                // opened.
                                super.onFailure(e);
                            }
                        });
                    } else {
                        // Generic path: pick an account, then branch on the type. The checks run
                        // in order, so a type matching Account, DianQuan or ZhuangBei/InGameMoney
                        // never reaches the isCommon branch.
                        SelectPAccountFragment.go(activity, Long.valueOf(item.game_id), item.game_name, innerUse, type_condition, new SelectPAccountCallback() {
                            @Override
                            public void onSelectPAccount(final Activity activity, final UserAccountInfo curSelectedAccountInfo, final long gameId, final String gameName) {
                                if (TypeCondition.Account.typeId == type_condition.typeId) {//账号
                                    // A one-element array lets the anonymous callbacks write the
                                    // message, because captured locals must be effectively final;
                                    // it starts empty so a blank server message yields an empty
                                    // tip.
                                    final String[] msg = {""};
                                    // Suspension check for the selected account with the fixed
                                    // "onshelf" action; its message becomes the tip shown later in
                                    // goAccountSell.
                                    ServiceApi.isSuspendedAccount(activity, String.valueOf(gameId), curSelectedAccountInfo.sdid, "", "", "onshelf", new MhhReqCallback<MessageBean>() {
                                        @Override
                                        protected void onSuccess(final MessageBean bean) {
                                            L.d("van--", "---------------" + bean.message);
                                            if (!StringUtil.isBlank(bean.message)) {
                                                msg[0] = bean.message;
                                            }
                                            // The tip is stored under "ins_fx_tip" before the
                                            // second check runs, so the stored value never
                                            // includes the second message, and an empty result
                                            // overwrites any earlier stored tip.
                                            SharedPreferencesUtil.setSharedPreferences(activity, "ins_fx_tip", msg[0]);
                                            // The second check runs only when the game name
                                            // contains the given title. Otherwise the first
                                            // message alone is passed on.
                                            if (item.game_name.contains("最终幻想14")) {
                                                ServiceApi.checkFF14Account(activity, String.valueOf(gameId), curSelectedAccountInfo.sdid, new MhhReqCallback<MessageBean>() {
                                                    @Override
                                                    protected void onSuccess(MessageBean bean) {
                                                        L.d("van--", "---------checkFF14Account------" + bean.message);
                                                        String tips = "";
                                                        // The second message is appended on a new line only
                                                        // when it is non-blank; otherwise the first message
                                                        // is passed on unchanged.
                                                        if (!StringUtil.isBlank(bean.message)) {
                                                            tips = msg[0] + "\n" + bean.message;
                                                            goAccountSell(gameId, gameName, curSelectedAccountInfo, activity, type_condition, innerUse, tips);

                                                        } else {
                                                            tips = msg[0];
                                                            goAccountSell(gameId, gameName, curSelectedAccountInfo, activity, type_condition, innerUse, tips);
                                                        }

                                                    }
                                                });
                                            } else {
                                                goAccountSell(gameId, gameName, curSelectedAccountInfo, activity, type_condition, innerUse, msg[0]);
                                            }

                                        }
                                    });

                                } else if (TypeCondition.DianQuan.typeId == type_condition.typeId) {//点券
                                    goDianQuanSell(gameId, gameName, curSelectedAccountInfo, (FragmentActivity) activity, type_condition, innerUse);
                                } else if (TypeCondition.ZhuangBei.typeId == type_condition.typeId || TypeCondition.InGameMoney.typeId == type_condition.typeId) {
                                    // For equipment and in-game money, a server memo supplies
                                    // extra tip lines before goZhuangBeiSell runs; if the map or
                                    // its memo is missing, the tip stays empty.
                                    ServiceApi.getVersionTip(activity, new MhhReqCallback<Map<String, Object>>() {
                                        @Override
                                        protected void onSuccess(Map<String, Object> tmpMap) {
                                            String tips = "";
                                            // The memo is read as nested maps: memo, then a
                                            // per-type key, then key "0", which holds the list of
                                            // lines.
                                            Map<String, Object> memoMap = tmpMap != null ? (Map<String, Object>) tmpMap.get("memo") : null;
                                            if (tmpMap != null && memoMap != null) {
                                                Map<String, Object> tmpInGame;
                                                if (TypeCondition.InGameMoney.typeId == type_condition.typeId) {
                                                    tmpInGame = (Map<String, Object>) memoMap.get("goods_type_5");
                                                    if (tmpInGame != null) {
                                                        // The list under "0" is used without a null check,
                                                        // so each per-type map is expected to contain it; an
                                                        // empty list leaves tips empty.
                                                        List<String> platformInGameList = (List<String>) tmpInGame.get("0");
                                                        if (platformInGameList.size() > 0) {
                                                            // In-game money lines are joined with an ASCII
                                                            // comma, while the equipment branch below uses a
                                                            // full-width comma.
                                                            tips = StringUtil.listToString(platformInGameList, ',');
                                                        }
                                                        Log.d("van", "---" + tips);
                                                    }

                                                } else if (TypeCondition.ZhuangBei.typeId == type_condition.typeId) {
                                                    tmpInGame = (Map<String, Object>) memoMap.get("goods_type_1");
                                                    if (tmpInGame != null) {
                                                        List<String> platformInGameList = (List<String>) tmpInGame.get("0");
                                                        if (platformInGameList.size() > 0) {
                                                            tips = StringUtil.listToString(platformInGameList, '，');
                                                        }
                                                        Log.d("van", "---" + tips);
                                                    }
                                                }
                                            }
                                            // Runs whether or not a tip was found, so a missing
                                            // memo only drops the tip and never blocks the flow.
                                            goZhuangBeiSell(gameId, gameName, curSelectedAccountInfo, activity, type_condition, tips);
                                        }
                                    });

                                } else if (type_condition.isCommon()) {
                                    goCommonSell(gameId, gameName, type_condition.commonGoodsCfg, curSelectedAccountInfo, activity, type_condition);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // Direct branch: there is no SMS step, and sell helpers receive a new empty
            // UserAccountInfo or null instead of a selected account.
            if (TypeCondition.ZhuangBei.typeId == type_condition.typeId || TypeCondition.InGameMoney.typeId == type_condition.typeId) {
                goZhuangBeiSell(Long.parseLong(item.game_id), item.game_name, new UserAccountInfo(), activity, type_condition, "");
            } else if (TypeCondition.Account.typeId == type_condition.typeId && type_condition.platformId == 4) {
                goJiShouSell(Long.parseLong(item.game_id), item.game_name, new UserAccountInfo(), activity, false);
            } else if (type_condition.isCommon()) {
                // The id is parsed as an int here, not a long, and then widened, so a game id
                // beyond the int range throws at this point.
                goCommonSell(Integer.valueOf(item.game_id), item.game_name, type_condition.commonGoodsCfg, null, activity, type_condition);
            } else if (TypeCondition.DaiLian.typeId == type_condition.typeId) {
                // DaiLian and DaiLianService open web pages with fixed extra arguments and skip
                // every local form.
                WeexServiceApi.goSeekDaiLian(activity, item.game_id, 0, "");
            } else if (TypeCondition.DaiLianService.typeId == type_condition.typeId) {
                WeexServiceApi.goSellDailian(activity, item.game_id, "", 2);
            } else {
                // Any remaining type still asks for SMS verification, but after success only
                // account listings on platform 3 open a further screen.
                SendSmsFragment.go(activity, new DefaultSampleCallback() {
                    @Override
                    public void onSuccess() {
                        if (TypeCondition.Account.typeId == type_condition.typeId && type_condition.platformId == 3) {
                            SelectMGameFragment.go(activity, Long.valueOf(item.game_id));
                        }
                    }
                });
            }
        }
    }


    /**
     * Decides whether the account flow routes through role selection. Example:
     * ext_info.support_roles "1" gives true for any game; game id 11, 1 or 88 with get_roles_flag
     * "1" also gives true; a missing ext_info gives false.
     */
    private static boolean getInnerRole(GameResponse item) {
        boolean innerRole = false;
        boolean glag = (item.ext_info != null);
        try {
            // The clauses short-circuit left to right, so the game id is parsed only when
            // support_roles is not "1"; if parsing throws, innerRole keeps its false default.
            innerRole = (glag && "1".equalsIgnoreCase(item.ext_info.support_roles))
                    || (glag && supportGetRolesFlagField(Integer.valueOf(item.game_id)) && "1".equalsIgnoreCase(item.ext_info.get_roles_flag));
        } catch (Exception ex) {
            // ignore it.
        }
        return innerRole;
    }

    /**
     * Registers the chosen account and then opens either role selection or the goods form,
     * depending on innerUse; both targets receive the book_id returned by the server.
     */
    private static void continueAccountSell(final long gameId, final String gameName, final UserAccountInfo curSelectedAccountInfo, final Activity activity, final TypeCondition type_condition, final boolean innerUse) {
        ServiceApi.registerAccountInfo(gameId, gameName,
                curSelectedAccountInfo.sdid, 10, new MhhReqCallback<RegisterResponse>(activity) {
                    @Override
                    protected void onSuccess(final RegisterResponse response) {
                        // bookId is captured before the dialog so the click handler can pass it on
                        // after the response object is gone.
                        final String bookId = response.book_id;
                        // A wallet-bound account gets a warning first; the first button's handler
                        // is empty, so only the second button continues.
                        if (response.isBindWallet == 1) {
                            String tips = "您的账号开通过盛付通钱包，建议清空钱包余额并解绑后再上架出售。";
                            Spanned text = Html.fromHtml(tips);
                            new WarningDialog((FragmentActivity) activity, "确认上架", "取消上架", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }, "继续上架", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // innerUse comes from getInnerRole and selects role selection
                                    // over the goods form.
                                    if (innerUse) {
                                        SelectPARoleFragment.go(activity, gameId, gameName,
                                                curSelectedAccountInfo.sdpt, bookId, curSelectedAccountInfo.show_name);
                                    } else {
                                        FillSellingGoodsActivity.go(activity, gameId, gameName, bookId,
                                                curSelectedAccountInfo.sdpt, curSelectedAccountInfo.show_name, curSelectedAccountInfo.sdid);
                                    }

                                }
                            }, text, null).show();

                        } else {
                            if (innerUse) {
                                SelectPARoleFragment.go(activity, gameId, gameName,
                                        curSelectedAccountInfo.sdpt, bookId, curSelectedAccountInfo.show_name);
                            } else {
                                FillSellingGoodsActivity.go(activity, gameId, gameName, bookId,
                                        curSelectedAccountInfo.sdpt, curSelectedAccountInfo.show_name, curSelectedAccountInfo.sdid);
                            }
                        }

                    }
                });
    }

    /**
     * Shows the listing rules before account registration; fxTip from the suspension checks is
     * appended to the real-verify message when one is shown.
     */
    private static void goAccountSell(final long gameId, final String gameName, final UserAccountInfo curSelectedAccountInfo, final Activity activity,
                                      final TypeCondition type_condition, final boolean innerUse, final String fxTip) {
        // The game config is looked up again by id instead of reusing the caller's item; without
        // it, or without ext_info, the flow continues with no dialog.
        final GameResponse gameResponse = GameResponse.getGameInfo(gameId);
        if (gameResponse != null && gameResponse.ext_info != null) {
            // When real verification is hinted, continuing depends on the server returning a
            // non-empty message; if it does not, this callback opens nothing more.
            if (gameResponse.ext_info.hint_real_verify == 1) {
                ServiceApi.getRealVerifyMsg(new MhhReqCallback<RealVerifyMsg>() {
                    @Override
                    protected void onSuccess(RealVerifyMsg rsp) {
                        if (rsp != null && rsp.memo != null && rsp.memo.data != null && StringUtil.isNotEmpty(rsp.memo.data.hint_real_verify_msg)) {
                            CharSequence tips;
                            // For games whose time_name equals the time label, the time rule, the
                            // server message and fxTip are combined as HTML; other games get plain
                            // text joined with a newline.
                            if ("时长".equals(gameResponse.ext_info.time_name)) {
                                tips = Html.fromHtml("上架该游戏账号，需要符合以下规则：" + "<br/>请确保账号内有足够时长供买家或客服验货，如时长不够则会导致退款<br/><br/>" + rsp.memo.data.hint_real_verify_msg + "<br/>" + fxTip);

                            } else {
                                tips = rsp.memo.data.hint_real_verify_msg + "\n" + fxTip;
                            }
                            new WarningDialog((FragmentActivity) activity, "上架规则", "取消",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    }, "继续上架", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    continueAccountSell(gameId, gameName, curSelectedAccountInfo, activity, type_condition, innerUse);
                                }
                            }, tips, null).show();
                        }
                    }
                });
            } else if ("时长".equals(gameResponse.ext_info.time_name)) {
                String tips = "上架该游戏账号，需要符合以下规则：" + "<br/>请确保账号内有足够时长供买家或客服验货，如时长不够则会导致退款<br/>";
                Spanned text = Html.fromHtml(tips);
                new WarningDialog((FragmentActivity) activity, "上架规则", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, "继续上架", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        continueAccountSell(gameId, gameName, curSelectedAccountInfo, activity, type_condition, innerUse);
                    }
                }, text, null).show();
            } else {
                // All other games with ext_info go straight to registration, and fxTip is not
                // shown.
                continueAccountSell(gameId, gameName, curSelectedAccountInfo, activity, type_condition, innerUse);
            }
        } else {
            continueAccountSell(gameId, gameName, curSelectedAccountInfo, activity, type_condition, innerUse);
        }


    }

    /**
     * Opens the DianQuan form with the extra currencyId argument, so the same form serves both
     * point and dedicated-currency listings.
     */
    private static void goZhuangYongBiSell(long gameId, String gameName, UserAccountInfo info, FragmentActivity activity, int currencyId) {
        FillSellingDianQuanActivity.go(activity, gameId, gameName, info.sdid, info.show_name, currencyId);
    }

    private static void goDianQuanSell(final long gameId, final String gameName, final UserAccountInfo curSelectedAccountInfo, final FragmentActivity activity, final TypeCondition type_condition, final boolean innerUse) {
        // The form opens only from the precheck's success callback, so a rejected precheck leaves
        // the user on the current screen.
        ServiceApi.goodsOnshelfPrecheck(curSelectedAccountInfo.sdid, gameId, new MhhReqCallback<Object>(activity) {
            @Override
            protected void onSuccess(Object data) {
                FillSellingDianQuanActivity.go(activity, gameId, gameName, curSelectedAccountInfo.sdid, curSelectedAccountInfo.show_name);
            }
        });
    }

    /**
     * Registers an equipment or in-game-money product and opens the equip form; type id 5 on a
     * platform other than 51 gets a rules dialog for one fixed game id before registering.
     */
    private static void continueZbSell(final long gameId, final String gameName, final UserAccountInfo curSelectedAccountInfo, final Activity activity, final TypeCondition type_condition) {
        if (type_condition.typeId == 5 && type_condition.platformId != 51) {
            if (791000283 == gameId) {
                String tips = "上架该游戏游戏币，需要符合以下规则：<br/>1.账号密码正确<br/>" + "2.商品与描述相符<br/>3.游戏内邮寄交易产生的(5%+100)金手续费及当面交易产生的3%手续费由卖家承担<br/>4.非广告商品<br/>5.商品出售期间请保持手机畅通，以便于交易时客服联系您获取必要信息<br/>";
                Spanned text = Html.fromHtml(tips);
                new WarningDialog((FragmentActivity) activity, "上架规则", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, "继续上架", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceApi.registerProduct("10", gameId, type_condition.typeId, null, 0, new MhhReqCallback<RegisterProductResponse>(activity) {
                            @Override
                            protected void onSuccess(RegisterProductResponse data) {
                                // On success the calling host is closed only when it is a
                                // GenericFragmentActivity, so the new form replaces it; other
                                // activities stay on the back stack.
                                FillSellingEquipActivity.go(activity, gameId, gameName, data.book_id, type_condition, curSelectedAccountInfo, 0);
                                if (activity instanceof GenericFragmentActivity) {
                                    activity.finish();
                                }
                            }
                        });
                    }
                }, text, null).show();
            } else {
                ServiceApi.registerProduct("10", gameId, type_condition.typeId, null, 0, new MhhReqCallback<RegisterProductResponse>(activity) {
                    @Override
                    protected void onSuccess(RegisterProductResponse data) {
                        FillSellingEquipActivity.go(activity, gameId, gameName, data.book_id, type_condition, curSelectedAccountInfo, 0);
                        if (activity instanceof GenericFragmentActivity) {
                            activity.finish();
                        }
                    }
                });
            }

        } else {
            // The platform flag is 51 only for platform 51 and 0 otherwise. Example: typeId 1 with
            // platformId 51 sends 51, typeId 5 with platformId 51 also lands here and sends 51,
            // and typeId 1 with platformId 0 sends 0.
            int platformFlag = (type_condition.platformId == 51 ? 51 : 0);
            ServiceApi.registerProduct("10", gameId, type_condition.typeId, null, platformFlag, new MhhReqCallback<RegisterProductResponse>(activity) {
                @Override
                protected void onSuccess(RegisterProductResponse data) {
                    FillSellingEquipActivity.go(activity, gameId, gameName, data.book_id, type_condition, curSelectedAccountInfo, 0);
                    if (activity instanceof GenericFragmentActivity) {
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * Public entry for equipment and in-game money; msgTip from the version memo is appended below
     * the real-verify message on a new line.
     */
    public static void goZhuangBeiSell(final long gameId, final String gameName, final UserAccountInfo curSelectedAccountInfo, final Activity activity, final TypeCondition type_condition, final String msgTip) {
        final GameResponse gameResponse = GameResponse.getGameInfo(gameId);
        // All three conditions must hold to show the dialog; otherwise continueZbSell runs at once
        // with msgTip unused.
        if (gameResponse != null && gameResponse.ext_info != null && gameResponse.ext_info.hint_real_verify == 1) {
            ServiceApi.getRealVerifyMsg(new MhhReqCallback<RealVerifyMsg>() {
                @Override
                protected void onSuccess(RealVerifyMsg rsp) {
                    // With an empty server message nothing further opens, since the continue call
                    // sits only in the dialog's second button.
                    if (rsp != null && rsp.memo != null && rsp.memo.data != null && StringUtil.isNotEmpty(rsp.memo.data.hint_real_verify_msg)) {
                        String tips = rsp.memo.data.hint_real_verify_msg + "\n" + msgTip;
                        new WarningDialog((FragmentActivity) activity, "上架规则", "取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }, "继续上架", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                continueZbSell(gameId, gameName, curSelectedAccountInfo, activity, type_condition);
                            }
                        }, tips, null).show();
                    }
                }
            });
        } else {
            continueZbSell(gameId, gameName, curSelectedAccountInfo, activity, type_condition);
        }

    }

    /**
     * Opens the common-goods form with no book id; unlike continueZbSell, no product is registered
     * first, and the caller stays open.
     */
    private static void continueCommonSell(final long gameId, final String gameName, final CommonGoodsCfg commonInfo, final UserAccountInfo curSelectedAccountInfo, final Activity activity, final TypeCondition type_condition) {
        // Same type id 5 / platform 51 / fixed game id test as in continueZbSell; only that game
        // sees the rules dialog, and every other case opens the form directly.
        if (type_condition.typeId == 5 && type_condition.platformId != 51) {
            if (791000283 == gameId) {
                String tips = "上架该游戏游戏币，需要符合以下规则：<br/>1.账号密码正确<br/>" + "2.商品与描述相符<br/>3.游戏内邮寄交易产生的(5%+100)金手续费及当面交易产生的3%手续费由卖家承担<br/>4.非广告商品<br/>5.商品出售期间请保持手机畅通，以便于交易时客服联系您获取必要信息<br/>";
                Spanned text = Html.fromHtml(tips);
                new WarningDialog((FragmentActivity) activity, "上架规则", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, "继续上架", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FillSellingCommonActivity.go(activity, gameId, gameName, null, type_condition,
                                curSelectedAccountInfo, 0, commonInfo);
                    }
                }, text, null).show();
            } else {
                FillSellingCommonActivity.go(activity, gameId, gameName, null, type_condition,
                        curSelectedAccountInfo, 0, commonInfo);
            }
        } else {
            FillSellingCommonActivity.go(activity, gameId, gameName, null, type_condition,
                    curSelectedAccountInfo, 0, commonInfo);
        }
    }

    /**
     * Public entry for common goods; the real-verify message is shown alone, with no extra tip
     * appended.
     */
    public static void goCommonSell(final long gameId, final String gameName, final CommonGoodsCfg commonInfo, final UserAccountInfo curSelectedAccountInfo, final Activity activity, final TypeCondition type_condition) {
        GameResponse gameResponse = GameResponse.getGameInfo(gameId);
        // The dialog appears only when the cached game config has ext_info with hint_real_verify
        // equal to 1.
        if (gameResponse != null && gameResponse.ext_info != null && gameResponse.ext_info.hint_real_verify == 1) {
            ServiceApi.getRealVerifyMsg(new MhhReqCallback<RealVerifyMsg>() {
                @Override
                protected void onSuccess(RealVerifyMsg rsp) {
                    if (rsp != null && rsp.memo != null && rsp.memo.data != null && StringUtil.isNotEmpty(rsp.memo.data.hint_real_verify_msg)) {
                        String tips = rsp.memo.data.hint_real_verify_msg;
                        new WarningDialog((FragmentActivity) activity, "上架规则", "取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }, "继续上架", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                continueCommonSell(gameId, gameName, commonInfo, curSelectedAccountInfo, activity, type_condition);
                            }
                        }, tips, null).show();
                    }
                }
            });

        } else {
            continueCommonSell(gameId, gameName, commonInfo, curSelectedAccountInfo, activity, type_condition);
        }

    }

    /**
     * Always shows the account rules dialog first; registration with fixed arguments "10" and 2
     * happens only when the user taps the second button.
     */
    public static void goAutoSell(final long gameId, final String gameName, final UserAccountInfo curSelectedAccountInfo, final Activity activity) {
        String tips = "上架该游戏账号，需要符合以下规则：<br/>" +
                "为了让您的账号成功进入官方截图和成功出售，请务必提供真实账号信息。G买卖是正规交易平台，请放心上架。<br/>" +
                "1.账号密码正确<br/>" +
                "2.账号未开通至尊保<br/>" +
                "3.商品与描述相符<br/>" +
                "4.非广告商品<br/>" +
                "5.一旦交易成功，整个QQ号/微信号将一同出售<br/>";
        Spanned text = Html.fromHtml(tips);
        new WarningDialog((FragmentActivity) activity, "上架规则", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }, "继续上架", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceApi.registerJishouProduct("10", gameId, 2, null, new MhhReqCallback<RegisterProductResponse>(activity) {
                    @Override
                    protected void onSuccess(RegisterProductResponse data) {
                        // The book id from registration is passed to the auto-sell form together
                        // with the account passed in, which the callers above create empty.
                        FillSellingAutoGoodsActivity.go(activity, gameId, gameName, data.book_id, curSelectedAccountInfo, 0, null);
                        if (activity instanceof GenericFragmentActivity) {
                            activity.finish();
                        }
                    }
                });
            }
        }, text, null).show();
    }

    /**
     * Consignment account listing: games with isTencentAuth equal to 1 show the rules dialog
     * before registering, and others register immediately.
     */
    public static void goJiShouSell(final long gameId, final String gameName, final UserAccountInfo curSelectedAccountInfo, final Activity activity, final boolean isVisitor) {
        GameResponse gameResponse = GameResponse.getGameInfo(gameId);

        if (gameResponse != null && gameResponse.ext_info != null && gameResponse.ext_info.isTencentAuth == 1) {

            String tips = "上架该游戏账号，需要符合以下规则：<br/>" +
                    "为了让您的账号成功进入官方截图和成功出售，请务必提供真实账号信息。G买卖是正规交易平台，请放心上架。<br/>" +
                    "1.账号密码正确<br/>" +
                    "2.账号未开通至尊保<br/>" +
                    "3.商品与描述相符<br/>" +
                    "4.非广告商品<br/>" +
                    "5.一旦交易成功，整个QQ号/微信号将一同出售<br/>";
            Spanned text = Html.fromHtml(tips);
            new WarningDialog((FragmentActivity) activity, "上架规则", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }, "继续上架", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceApi.registerJishouProduct("10", gameId, 2, null, new MhhReqCallback<RegisterProductResponse>(activity) {
                        @Override
                        protected void onSuccess(RegisterProductResponse data) {

                            // isVisitor chooses between the visitor and the regular form, but only
                            // in this dialog branch; the direct branch below always opens the
                            // regular form.
                            if (isVisitor) {
                                FillSellingJiShouAccountActivity.goForVisitor(activity, gameId, gameName, data.book_id, curSelectedAccountInfo, 0, null);

                            } else {
                                FillSellingJiShouAccountActivity.go(activity, gameId, gameName, data.book_id, curSelectedAccountInfo, 0, null);
                            }

                            if (activity instanceof GenericFragmentActivity) {
                                activity.finish();
                            }
                        }
                    });

                }
            }, text, null).show();

        } else {
            // Without the auth flag there is no dialog; registration starts as soon as the method
            // is called.
            ServiceApi.registerJishouProduct("10", gameId, 2, null, new MhhReqCallback<RegisterProductResponse>(activity) {
                @Override
                protected void onSuccess(RegisterProductResponse data) {
                    FillSellingJiShouAccountActivity.go(activity, gameId, gameName, data.book_id, curSelectedAccountInfo, 0, null);
                    if (activity instanceof GenericFragmentActivity) {
                        activity.finish();
                    }
                }
            });

        }

    }

    /**
     * Only game ids 11, 1 and 88 have their get_roles_flag checked in getInnerRole; every other id
     * relies on support_roles alone.
     */
    private static boolean supportGetRolesFlagField(int gameId) {
        return 11 == gameId || 1 == gameId || 88 == gameId;
    }

}
