/*
 * Builds terms-of-consent rows from TermsLookUpEntry values read by string key, and sends each
 * consent toggle to the hosting TermsActivity. getView reads necessaryYn, division, termsUrl and
 * termsYn to decide which controls show. A click either opens CarInfoRegisterActivity for a result
 * or calls requestUpdateTermsSingle. The number given to setCarNumber goes to the car registration
 * screen and is cleared when a division 300 term is toggled. The list's context must be a
 * TermsActivity, because the click handlers cast it.
 */
package com.pritabex.dashcamconnected.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.pritabex.dashcamconnected.CarInfoRegisterActivity
import com.pritabex.dashcamconnected.TermsActivity
import com.pritabex.dashcamconnected.databinding.ListItemSettingCheckBinding
import com.pritabex.dashcamconnected.network.entry.TermsLookUpEntry

class TermsListAdapter : BaseAdapter() {

    /**
     * Overwritten on each getView with the parent's context.
     */
    private var context: Context? = null
    private var carNumber: String? = null
    private val termsList: ArrayList<TermsLookUpEntry> = ArrayList()

    fun addItem(entry: TermsLookUpEntry) {
        termsList.add(entry)
    }

    fun clear() {
        termsList.clear()
    }

    override fun getCount(): Int {
        return termsList.size
    }

    override fun getItem(position: Int): Any {
        return termsList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A fresh row is inflated without a parent on every call; convertView is not reused.
        val binding: ListItemSettingCheckBinding = ListItemSettingCheckBinding.inflate(
            LayoutInflater.from(parent.context)
        )
        val context = parent.context
        this.context = context

        val strEssential = termsList[position]["necessaryYn"]
        val strDivision = termsList[position]["division"]
        val strTermsUrl = termsList[position]["termsUrl"]
        val strTermsYn = termsList[position]["termsYn"]

        // Division "500" hides the check button but keeps its space, because INVISIBLE views still
        // take part in layout.
        if (TextUtils.equals(strDivision, "500")) {
            binding.ivSettingCheckBtn.visibility = View.INVISIBLE
        } else {
            binding.ivSettingCheckBtn.visibility = View.VISIBLE
        }

        val strTitle = termsList[position]["termsTitle"]
        if (!TextUtils.equals(strEssential, "N") || TextUtils.equals(strDivision, "500")) {
            TextUtils.equals(strEssential, "Y")
        }
        binding.tvSettingTitle.text = "$strTitle"

        // Essential terms get a disabled button and keep whatever selected state the layout sets,
        // so termsYn is applied only to optional terms.
        val essentialTerms = TextUtils.equals(strEssential, "Y")
        if (essentialTerms) {
            binding.ivSettingCheckBtn.isEnabled = false
        } else {
            binding.ivSettingCheckBtn.isEnabled = true
            binding.ivSettingCheckBtn.isSelected = TextUtils.equals(strTermsYn, "1")
        }

        // The car number button appears only on division 300 rows whose check button is selected.
        if (TextUtils.equals(strDivision, "300")) {
            if (binding.ivSettingCheckBtn.isSelected) {
                binding.ivSettingTermsCarNumber.visibility = View.VISIBLE
            } else {
                binding.ivSettingTermsCarNumber.visibility = View.GONE
            }
        } else {
            binding.ivSettingTermsCarNumber.visibility = View.GONE
        }

        if (strTermsUrl.isNotEmpty()) {
            binding.ivSettingArrow.visibility = View.VISIBLE
        } else {
            binding.ivSettingArrow.visibility = View.INVISIBLE
        }

        // Opens the car registration screen with the stored car number. Request code 4 lets the
        // activity's result handler recognise the reply.
        binding.ivSettingTermsCarNumber.setOnClickListener {
            val strCarNumber = carNumber
            val intent = Intent(context, CarInfoRegisterActivity::class.java).apply {
                putExtra("fromActivity", "setting")
                putExtra("carInfo", strCarNumber)
                putExtra("changeCarNumber", true)

            }
            (context as Activity).startActivityForResult(intent, 4)
        }
        binding.ivSettingCheckBtn.setOnClickListener {
            // The button is toggled here first, then its new state is sent as "Y" or "N". The term
            // id and division come from this row's position.
            binding.ivSettingCheckBtn.isSelected = !binding.ivSettingCheckBtn.isSelected

            // Toggling a division 300 term hides the car number button and forgets the stored
            // number, whichever way the toggle flips.
            if (TextUtils.equals(strDivision, "300")) {
                binding.ivSettingTermsCarNumber.visibility = View.GONE
                carNumber = ""
            }
            (context as TermsActivity).requestUpdateTermsSingle(
                termsList[position]["termsId"],
                termsList[position]["division"],
                if (binding.ivSettingCheckBtn.isSelected) "Y" else "N"
            )
        }

        return binding.root
    }

    fun setCarNumber(number: String) {
        this.carNumber = number
    }

}
