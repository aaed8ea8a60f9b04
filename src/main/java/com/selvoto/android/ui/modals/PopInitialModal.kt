/*
 * Shows a full-screen popup built from a PopUpModel: a background image, two titles and a
 * description, with a close control and an OK control. showDialog must store the model before the
 * fragment is added, because onCreateView reads objPopUp to fill every view. objPopUp is never
 * written to a Bundle, so a recreated fragment finds it null; each read is wrapped so the text
 * views fall back to empty strings. The close and OK controls report the popup id to
 * PrincipalActivity through setOcultaPopTemp or setOcultaPop before dismissing. onPause and
 * onResume flip mIsStateAlreadySaved so that showSnoozeDialog can postpone a show until the
 * fragment resumes.
 */
package com.selvoto.android.ui.modals

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.sivaleservices.models.commons.PopUpModel
import com.selvoto.android.R
import com.selvoto.android.ui.activities.PrincipalActivity
import com.squareup.picasso.Picasso

class PopInitialModal : DialogFragment() {
    /**
     * Set by showSnoozeDialog when it is called while state is saved; onResumeFragments clears it
     * and retries the show.
     */
    var mPendingShowDialog: Boolean = false
    /**
     * True from onPause until the next onResume; while true, showSnoozeDialog only marks a pending
     * show.
     */
    var mIsStateAlreadySaved: Boolean = false

    var objPopUp : PopUpModel? = null

    fun showDialog(fragmentManager: FragmentManager, objPopUp : PopUpModel){
        this.objPopUp = objPopUp
        show(fragmentManager, "Asistencia")
    }


    /**
     * Commits with commitAllowingStateLoss, so adding the dialog after the host saved its state
     * does not throw. addToBackStack(null) lets Back remove it. Any IllegalStateException that
     * still occurs is only logged, and the dialog does not appear.
     */
    override fun show(manager: FragmentManager, tag: String) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag).addToBackStack(null)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Log.d("ABSDIALOGFRAG", "Exception", e)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.modal_pop_initial,container)

        // Runs before the dialog gets its content view, which requestWindowFeature requires. The
        // transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.setTitle(null)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val imgAssist = v.findViewById(R.id.imgBg) as ImageView
        try {

            // The URL is the path_image string resource followed by img; for example, a base
            // ending in "/img/" and img "a.png" load ".../img/a.png". A null activity or model
            // throws here and ends in the log line below.
            val pathImage =  this.activity!!.getString(R.string.path_image)+objPopUp!!.img
            Picasso.with(activity).load(pathImage).into(imgAssist)

        }catch(e : Exception){
            try {
                val pathImage =this.activity!!.getString(R.string.path_image)+objPopUp!!.img
                Picasso.with(activity).load(pathImage).into(imgAssist)
            }catch (e : Exception){
                Log.d("LIST","This Pop Initial not have images")
            }
        }

        val txvText1 = v.findViewById(R.id.txvText1) as TextView

        try {
            txvText1.text = objPopUp!!.title1
        }catch(e : Exception){
            txvText1.text = ""
        }


        val txvText2 = v.findViewById(R.id.txvText2) as TextView

        try {
            txvText2.text = objPopUp!!.title2
        }catch(e : Exception){
            txvText2.text = ""
        }

        val txvDescription = v.findViewById(R.id.txvDescription) as TextView

        try {
            txvDescription.text = objPopUp!!.description
        }catch(e : Exception){
            txvDescription.text = ""
        }

        val btnClose = v.findViewById(R.id.btnCloseAssist) as Button
        // Errors such as a host that is not a PrincipalActivity or a null model are swallowed, so
        // dismiss still runs.
        btnClose.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                try{
                    (activity as PrincipalActivity).setOcultaPopTemp(objPopUp!!.id.toString())
                }catch (e:Exception){
                }
                dialog.dismiss()
            }
        })

        val rlBtnOK = v.findViewById(R.id.rlBtnOK) as RelativeLayout
        val chkNotView = v.findViewById(R.id.chkNotView) as CheckBox
        rlBtnOK.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {

                // Checked sends the id to setOcultaPop; unchecked sends it to setOcultaPopTemp,
                // the same call the close button makes.
                val bNotView = chkNotView.isChecked
                try{
                    if(bNotView) {
                        (activity as PrincipalActivity).setOcultaPop(objPopUp!!.id.toString())
                    }else{
                        (activity as PrincipalActivity).setOcultaPopTemp(objPopUp!!.id.toString())
                    }
                }catch (e:Exception){
                }
                dialog.dismiss()
            }
        })

        return v
    }

    /**
     * onResumeFragments runs before super.onResume, so the saved-state flag is cleared before any
     * deferred show is retried.
     */
    override fun onResume() {
        onResumeFragments()
        super.onResume()
    }

    // Shows a dialog that was deferred while the state was saved
    private fun onResumeFragments() {
        mIsStateAlreadySaved = false
        if (mPendingShowDialog) {
            mPendingShowDialog = false
            showSnoozeDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        mIsStateAlreadySaved = true
    }

    /**
     * When state is saved, this only records a pending show for onResumeFragments. Otherwise it
     * adds a new PopInitialModal without a model, so that instance shows empty texts.
     * fragmentManager!! throws if this fragment is detached.
     */
    private fun showSnoozeDialog() {
        if (mIsStateAlreadySaved) {
            mPendingShowDialog = true
            return
        }

        val fm = fragmentManager
        val baseAlarmDialog = PopInitialModal()
        baseAlarmDialog.show(fm!!, "BaseDialogFragment")
    }

}
