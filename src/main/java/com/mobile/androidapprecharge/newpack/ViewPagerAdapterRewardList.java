/*
 * Shows a user's scratch-card rewards and handles scratching and redeeming them. onBindViewHolder
 * gives each card one of several looks, chosen from its reward date and its scratched and redeem
 * flags. Tapping an unscratched card opens a dialog with a ScratchView. Once enough of it is
 * revealed, scratch sends the card's id and type, together with the stored credentials, to the
 * updatescratchcard.aspx endpoint on a background thread. mobile_recharge2 hands the reply to
 * parseResult, which on a Success status marks the item scratched and then either removes a card
 * with no amount or refreshes its row. The dialog's views and the once-only flag are adapter
 * fields, so only the most recent dialog is tracked.
 */
package com.mobile.androidapprecharge.newpack;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.bumptech.glide.Glide;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem2;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ViewPagerAdapterRewardList extends RecyclerView.Adapter<ViewPagerAdapterRewardList.ViewHolder> {
    private ArrayList<GridItem2> gridItems;
    /**
     * showCustomDialogRecharge casts this to Activity, so the adapter must be built with an
     * Activity context.
     */
    private Context context;
    private RecyclerViewClickListener mListener;
    private ActivityRedeem Activity;
    /**
     * Set from "MyPrefs" when each ViewHolder is created; scratch reads Username and Password from
     * it.
     */
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;

    /**
     * Point at the views of the most recently opened dialog; showCustomDialogRecharge rebinds them
     * and scratch hides mScratchCard.
     */
    ImageView la_congrats,iv_reward;
    /**
     * Holds the latest server reply; parseResult parses this field, which onTaskDone sets just
     * before calling it.
     */
    String responseMobile="";
    ScratchView mScratchCard;
    TextView codeTxt;

    /**
     * Once-only guard for the open dialog: 0 until the reveal threshold is crossed, then 1.
     * showCustomDialogRecharge resets it to 0.
     */
    int number = 0;

    public ViewPagerAdapterRewardList(Context context, ArrayList<GridItem2> gridItems, RecyclerViewClickListener listener, ActivityRedeem Activity) {
        this.gridItems = gridItems;
        this.context = context;
        this.mListener = listener;
        this.Activity = Activity;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.reward_card_layout, viewGroup, false);

        return new ViewHolder(view, mListener);
    }

    /**
     * getRewardDate must be an integer string, because Integer.parseInt throws on anything else.
     * Holders are recycled, so each branch resets the overlays that a previous card may have left
     * visible.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // A negative reward date marks an expired card
        if(Integer.parseInt(gridItems.get(position).getRewardDate())<0){
            // An expired card that was both scratched and redeemed is shown revealed, with no
            // redeem or expiry overlay. For example, a reward date of "-3" with scratched "true"
            // and redeem "true" takes this branch.
            if (gridItems.get(position).getScratched().equalsIgnoreCase("true") && gridItems.get(position).getRedeem().equalsIgnoreCase("true")){
                viewHolder.fl_Expire.setVisibility(View.GONE);
                viewHolder.fl_Expire_card.setVisibility(View.GONE);
                viewHolder.fl_redeem_card.setVisibility(View.GONE);
                viewHolder.scratchCard.setVisibility(View.GONE);
                viewHolder.la_congrats.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(gridItems.get(position).getImage())
                        .thumbnail(0.05f)
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.ic_rewards_scratched_wc_3)
                        .transition(withCrossFade())
                        .into(viewHolder.iv_reward);

                viewHolder.codeTxt.setText("" + gridItems.get(position).getAmount());

            }else {
                // Any other expired card keeps its cover, shows the expired overlay and is
                // disabled.
                viewHolder.img_scratch.setImageResource(R.drawable.scratch_card_cover_0_1);
                viewHolder.scratchCard.setVisibility(View.VISIBLE);
                viewHolder.fl_redeem_card.setVisibility(View.GONE);
                viewHolder.fl_Expire.setVisibility(View.GONE);
                viewHolder.fl_Expire_card.setVisibility(View.VISIBLE);
                viewHolder.scratchCard.setEnabled(false);
            }

        } else if (gridItems.get(position).getScratched().equalsIgnoreCase("true")) {
            viewHolder.fl_Expire.setVisibility(View.GONE);
            viewHolder.fl_Expire_card.setVisibility(View.GONE);
            if (gridItems.get(position).getRedeem().equalsIgnoreCase("true")) {
                viewHolder.fl_redeem_card.setVisibility(View.GONE);
            }else {
                viewHolder.fl_redeem_card.setVisibility(View.VISIBLE);
            }
            viewHolder.scratchCard.setVisibility(View.GONE);
            viewHolder.la_congrats.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(gridItems.get(position).getImage())
                    .thumbnail(0.05f)
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.ic_rewards_scratched_wc_3)
                    .transition(withCrossFade())
                    .into(viewHolder.iv_reward);

            viewHolder.codeTxt.setText("" + gridItems.get(position).getAmount());
        }else {
            // A live, unscratched card shows an enabled cover with no overlays, ready to open the
            // scratch dialog.
            viewHolder.fl_redeem_card.setVisibility(View.GONE);
            viewHolder.img_scratch.setImageResource(R.drawable.scratch_card_cover_0_1);
            viewHolder.scratchCard.setVisibility(View.VISIBLE);
            viewHolder.scratchCard.setEnabled(true);
            viewHolder.fl_Expire.setVisibility(View.GONE);
            viewHolder.fl_Expire_card.setVisibility(View.GONE);
        }

        viewHolder.scratchCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only cards whose scratched flag is "false" open the dialog; a card whose flag
                // has already changed ignores the tap.
                if(gridItems.get(position).getScratched().equalsIgnoreCase("false")){
                    showCustomDialogRecharge(viewHolder,position,gridItems.get(position));
                }

            }
        });

        viewHolder.fl_redeem_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Redeeming is offered only while redeem is "false"; the address screen receives
                // the card's id and plan type as the "Id" and "Type" extras.
                if(gridItems.get(position).getRedeem().equalsIgnoreCase("false")){

                    Intent intent = new Intent(context, RedeemAddAddress.class);
                    intent.putExtra("Id",gridItems.get(position).getId());
                    intent.putExtra("Type",gridItems.get(position).getPlanType());
                    context.startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {

        return gridItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView scratchCard;
        private ImageView img_scratch,la_congrats,iv_reward;
        private TextView codeTxt,tv_title,tvExpiredate;
        private FrameLayout fl_Expire,fl_Expire_card,fl_redeem_card;
        String link;

        public ViewHolder(View view, RecyclerViewClickListener listener) {
            super(view);

            mListener = listener;
            view.setOnClickListener(this);

            // Every holder construction reloads these adapter-wide fields; the preferences are
            // needed later by scratch.
            SharedPrefs = context.getSharedPreferences(
                    "MyPrefs", Context.MODE_PRIVATE);
            customProgress = CustomProgress.getInstance();

            scratchCard = (CardView) view.findViewById(R.id.scratchCard);
            img_scratch = (ImageView) view.findViewById(R.id.img_scratch);
            la_congrats = (ImageView) view.findViewById(R.id.la_congrats);
            iv_reward = (ImageView) view.findViewById(R.id.iv_reward);
            codeTxt = view.findViewById(R.id.codeTxt);
            tv_title = view.findViewById(R.id.tv_title);
            fl_Expire = view.findViewById(R.id.fl_Expire);
            tvExpiredate = view.findViewById(R.id.tvExpiredate);
            fl_Expire_card = view.findViewById(R.id.fl_Expire_card);
            fl_redeem_card = view.findViewById(R.id.fl_redeem_card);

        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Builds and shows the scratch dialog for one card. The holder, position and item are carried
     * through scratch, mobile_recharge2 and parseResult, so the server reply can update this exact
     * row.
     */
    private void showCustomDialogRecharge(ViewPagerAdapterRewardList.ViewHolder viewHolder, int pos, GridItem2 items) {
        ViewGroup viewGroup = ((Activity)context).findViewById(android.R.id.content);

        android.graphics.Rect rectangle = new android.graphics.Rect();
        Window window =  ((Activity)context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.activity_reward_card_details, viewGroup, false);


        // Resets the guard so this dialog can send its own update once.
        number = 0;
        // Rebinding the shared fields to this dialog's views means scratch hides this dialog's
        // ScratchView.
        iv_reward = dialogView.findViewById(R.id.iv_reward);
        la_congrats = dialogView.findViewById(R.id.la_congrats);
        mScratchCard = (ScratchView) dialogView.findViewById(R.id.scratchCard);
        codeTxt = dialogView.findViewById(R.id.codeTxt);
        ImageView contact_bs_cross = (ImageView) dialogView.findViewById(R.id.contact_bs_cross);
        Button bttnRedeem = (Button) dialogView.findViewById(R.id.bttnRedeem);
        TextView tv_message = (TextView) dialogView.findViewById(R.id.tv_message);
        tv_message.setText(""+items.getData());

        // The Redeem button starts hidden; the reveal listener shows it only for cards that have
        // an image.
        bttnRedeem.setVisibility(View.GONE);
        // An empty data string hides the message line instead of leaving a blank gap.
        if(items.getData().equalsIgnoreCase("")){
            tv_message.setVisibility(View.GONE);
        }
        // An empty amount marks a losing card, which shows the no-luck text and icon without the
        // congrats image.
        if(items.getAmount().equalsIgnoreCase("")){
            codeTxt.setText("Better luck\nnext time!");
            bttnRedeem.setVisibility(View.GONE);
            la_congrats.setVisibility(View.GONE);
            iv_reward.setImageResource(R.drawable.ic_rewards_no_luck);

        }else {
            codeTxt.setText("" + items.getAmount());
            la_congrats.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(items.getImage())
                    .thumbnail(0.05f)
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.ic_rewards_scratched_wc_3)
                    .transition(withCrossFade())
                    .into(iv_reward);
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.NewDialog);
        // A cancelable dialog can be closed with the back key as well as with the cross button.
        builder.setCancelable(true);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        mScratchCard.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealed(ScratchView scratchView) {
                System.out.println("reveled");
            }

            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
                // Once 40% is revealed, mark the card as scratched (only once per dialog)
                if(percent >= 0.4){
                    Log.d("Reveal Percentage", "onRevealPercentChangedListener: "+String.valueOf(percent));
                    // Example: if callbacks arrive at 0.38, 0.41 and 0.55, only the one at 0.41
                    // passes this check, because scratch sets number to 1 on the same thread
                    // before returning.
                    if (number == 0) {
                        // Redeem is offered only when the card has a non-empty image.
                        if (!items.getImage().equalsIgnoreCase("")) {
                            bttnRedeem.setVisibility(View.VISIBLE);
                        }
                        scratch(viewHolder,pos,items,true);
                    }
                }
            }
        });

        contact_bs_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

        bttnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog before opening the address screen with the same "Id" and
                // "Type" extras as the row's redeem overlay.
                alertDialog.dismiss();
                Intent intent = new Intent(context, RedeemAddAddress.class);
                intent.putExtra("Id",items.getId());
                intent.putExtra("Type",items.getPlanType());
                context.startActivity(intent);
            }
        });


    }

    /**
     * The only caller passes true, which sets the guard, hides the dialog's ScratchView and sends
     * the update on a new thread. Username and password are URL-encoded; id and type are appended
     * as they are. With false, the ScratchView is shown again.
     */
    private void scratch(ViewPagerAdapterRewardList.ViewHolder viewHolder,final int position,GridItem2 item,boolean isScratched) {
        if(isScratched){

            number = 1;
            mScratchCard.setVisibility(View.INVISIBLE);

            System.out.println("url");
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // If a stored credential is missing, encoding it throws, and the exception
                        // is only printed, so no request is sent and the card stays unscratched on
                        // the server.
                        mobile_recharge2(clsVariables.DomailUrl(context) + "updatescratchcard.aspx?" +
                                "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")+
                                "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")+
                                "&id=" + gridItems.get(position).getId()+
                                "&Type=" + gridItems.get(position).getPlanType(),viewHolder,position,item);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }).start();




        }else {
            mScratchCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the WebService request for the given URL and, on success, stores the reply in
     * responseMobile before parsing it. Both error callbacks end in the same toast, and the string
     * variant prints the reply first. Exceptions from building or starting the request are caught
     * and produce no message.
     */
    private void mobile_recharge2(String myurl, ViewPagerAdapterRewardList.ViewHolder viewHolder,int pos,GridItem2 item) {
        try {
            WebService obj = new WebService(context, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    parseResult(responseData,viewHolder,pos,item);

                }

                @Override
                public void onError() {
                    Toast.makeText(context, "Not updated, Try After Some Time..", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();

                }

            });
            obj.execute();
        } catch (Exception e) {


        }
    }

    /**
     * Reads the status from the first data element of the XML reply. Only an exact "Success"
     * changes anything; any other status, or a reply with no data element, leaves the card as it
     * was. Parse errors and missing tags show the "Not updated" toast.
     */
    private void parseResult(String result,ViewPagerAdapterRewardList.ViewHolder viewHolder,int pos,GridItem2 item) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);

                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);

                getValue("message", firstPersonElement);

                if (strstatus.equals("Success")) {

                    gridItems.get(pos).setScratched("true");
                    // A card without an image cannot be redeemed, so it is marked redeemed as soon
                    // as it is scratched.
                    if(gridItems.get(pos).getImage().equalsIgnoreCase("")){
                        gridItems.get(pos).setRedeem("true");
                    }
                    viewHolder.scratchCard.setVisibility(View.GONE);
                    viewHolder.fl_Expire.setVisibility(View.GONE);
                    viewHolder.fl_Expire_card.setVisibility(View.GONE);
                    // A card with an empty amount is a loss: the row shows the no-luck look and is
                    // then removed from the list.
                    if(gridItems.get(pos).getAmount().equalsIgnoreCase("")){

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // The item is looked up again with indexOf, because its index may
                                // have changed during the 100 ms delay; if it is no longer in the
                                // list, nothing is removed.
                                final int deletedPosition = gridItems.indexOf(item);
                                if (deletedPosition < 0) {
                                    return;
                                }
                                gridItems.remove(deletedPosition);
                                notifyItemRemoved(deletedPosition);
                                // Rebinding the rows after the removed one refreshes the positions
                                // their click listeners captured at bind time.
                                notifyItemRangeChanged(deletedPosition, gridItems.size());
                            }
                        }, 100);

                        viewHolder.codeTxt.setText("Better luck\nnext time!");
                        viewHolder.la_congrats.setVisibility(View.GONE);
                        viewHolder.iv_reward.setImageResource(R.drawable.ic_rewards_no_luck);

                    }else {
                        viewHolder.codeTxt.setText("" + gridItems.get(pos).getAmount());
                        viewHolder.la_congrats.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .load(gridItems.get(pos).getImage())
                                .thumbnail(0.05f)
                                .placeholder(R.drawable.progress_animation)
                                .error(R.drawable.ic_rewards_scratched_wc_3)
                                .transition(withCrossFade())
                                .into(viewHolder.iv_reward);

                        // A winning card is marked scratched and written back at the same index.
                        // notifyItemChanged then rebinds the row, which takes the scratched branch
                        // of onBindViewHolder.
                        item.setScratched("true");
                        gridItems.remove(pos);
                        gridItems.add(pos,item);
                        notifyItemChanged(pos);
                    }

                }
            }
        } catch (Exception e) {
            Toast.makeText(context, "Not updated, Try After Some Time..", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Returns the text of the first child of the first element named tag under the given element,
     * or "" when that element has no children. If no such element exists, item(0) is null and the
     * call throws, which parseResult turns into its toast.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodeList.item(0);
        String OperatorRef = "";
        if (null != node) {
            OperatorRef = nodeList.item(0).getNodeValue();

        }
        return OperatorRef;
    }



}
