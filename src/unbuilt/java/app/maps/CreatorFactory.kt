/*
 * Rebuilds about thirty kinds of objects from an Android Parcel, and writes two of those kinds
 * back out. One Parcelable.Creator serves many types: the integer kind chosen at construction
 * picks both the type createFromParcel decodes and the typed array newArray allocates. Most
 * branches run the same loop. They take an end bound from e4_2.G, read one int header per field,
 * pick the field by its low 16 bits, hand ids they don't know to e4_2.C, call e4_2.l, and then
 * build the object. Kinds 15, 16 and 18 read the parcel in their own ways. The companion writers
 * produce the framed layouts that kinds 28 and 23 read back.
 */
package app.maps

import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.versionedparcelable.ParcelImpl
import app.binder.ObjectWrapperStub
import app.ipc.ObjectInterface
import app.ipc.ObjectProxy
import app.measurement.ConfigResponse
import app.measurement.ConsentCallback
import app.measurement.BundleHolder
import app.measurement.EventRecord
import app.measurement.EventParams2
import app.measurement.NamedBundle
import app.measurement.RawEvent
import app.measurement.TaskOptions
import app.measurement.UploadBatch
import app.measurement.UploadBatchesParcel
import app.measurement.UserAttribute
import app.result.ActivityResultData
import app.result.IntentSenderRequest
import app.strings.StringDecoder
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.internal.measurement.e4_2
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Parcelable creator shared by several parcelable types; [kind] selects the type that is read or allocated.
 */
class CreatorFactory(@JvmField val kind: Int) : Parcelable.Creator<Any> {
    /**
     * Fields may arrive in any order, because each loop turn dispatches on the id in the header it
     * just read. If an id occurs twice, the later value overwrites the earlier one. An id that
     * never occurs leaves its local at the initial value declared in the branch, and that value
     * goes into the constructor or setter. So changing a local's initializer changes what readers
     * see for older or smaller parcels. The branch chosen depends only on kind; any kind outside 0
     * to 28, including negative values, falls to the last branch.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        when (kind) {
            0 -> {
                // The loop compares this bound against parcel.dataPosition(), so the code treats
                // it as an absolute position in the parcel where this object's fields end. It is
                // not a count measured from the object's start. The same value is later passed to
                // e4_2.l.
                val length = e4_2.G(parcel)
                var width = 0f
                var color1 = 0
                var color2 = 0
                var hasColor2 = false
                var binder: BinderHolder? = null
                // pos is read again after every field. So the loop ends only if each branch,
                // including the fallback for unknown ids, moves the read position forward. A
                // reader that consumed nothing would repeat the same header forever.
                var pos = parcel.dataPosition()
                while (pos < length) {
                    // The full header int, not just the masked id, is passed to each reader. The
                    // upper bits are left for the reader to use.
                    val field = parcel.readInt()
                    // the low 16 bits of the header hold the field id
                    when (field and 0xFFFF) {
                        // For example, a parcel that carries only ids 2 and 3 yields
                        // StrokeStyle(width, color1, 0, false, null), because ids 4 to 6 keep
                        // their initial values.
                        2 -> width = e4_2.w(parcel, field)
                        3 -> color1 = e4_2.z(parcel, field)
                        4 -> color2 = e4_2.z(parcel, field)
                        5 -> hasColor2 = e4_2.u(parcel, field)
                        // The nested object is rebuilt through BinderHolder's own CREATOR and cast
                        // to a nullable type, so an absent field 6 and a null entry both leave
                        // binder as null.
                        6 -> binder = e4_2.g(parcel, field, BinderHolder.CREATOR) as BinderHolder?
                        else -> e4_2.C(parcel, field)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // The constructor arguments follow field id order 2 to 6. A new field must be
                // added to the local list, the when, and this call in matching order.
                return StrokeStyle(width, color1, color2, hasColor2, binder)
            }
            1 -> {
                val length = e4_2.G(parcel)
                var _strokeStyle: StrokeStyle? = null
                var _value = 0.0
                var pos = parcel.dataPosition()
                while (pos < length) {
                    val field = parcel.readInt()
                    when (field and 0xFFFF) {
                        // Field 2 is a nested StrokeStyle, decoded by StrokeStyle.CREATOR, which
                        // is the same shape kind 0 of this class reads.
                        2 -> _strokeStyle = e4_2.g(parcel, field, StrokeStyle.CREATOR) as StrokeStyle?
                        3 -> {
                            // The 8 passed here equals the byte width of the double read on the
                            // next line. If field 3 is absent, _value stays 0.0.
                            e4_2.H(parcel, field, 8)
                            _value = parcel.readDouble()
                        }
                        else -> e4_2.C(parcel, field)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                return ConditionalEvent(_strokeStyle, _value)
            }
            2 -> {
                val length = e4_2.G(parcel)
                var pos = parcel.dataPosition()
                var _type = 0
                var _subType = 0
                var _data: ByteArray? = null
                while (pos < length) {
                    val field = parcel.readInt()
                    when (field and 0xFFFF) {
                        2 -> _type = e4_2.z(parcel, field)
                        3 -> _subType = e4_2.z(parcel, field)
                        4 -> {
                            // A byte array field is read in two steps. itemSize 0 means no array,
                            // so _data becomes null and nothing else is read. Otherwise the array
                            // is created and the position is then forced to dataPos + itemSize.
                            val itemSize = e4_2.B(parcel, field)
                            val dataPos = parcel.dataPosition()
                            if (itemSize == 0) {
                                _data = null
                            } else {
                                _data = parcel.createByteArray()
                                // The jump puts the next header read at the field's stated end,
                                // whatever createByteArray consumed. For example, with dataPos 100
                                // and itemSize 12, the next header is read at 112.
                                parcel.setDataPosition(dataPos + itemSize)
                            }
                        }
                        else -> e4_2.C(parcel, field)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // Constructor order is field 2, then 3, then 4. If field 4 is absent, the data
                // argument is null, just as for a zero-size array.
                return RemoteProxyBase(_type, _subType, _data)
            }
            3 -> {
                val length = e4_2.G(parcel)
                var _getTile: IBinder? = null
                var _isVisible = false
                var _fadeIn = true
                var _transparency = 0f
                var _zIndex = 0f
                var pos = parcel.dataPosition()
                while (pos < length) {
                    val field = parcel.readInt()
                    when (field and 0xFFFF) {
                        2 -> _getTile = e4_2.y(parcel, field)
                        3 -> _isVisible = e4_2.u(parcel, field)
                        4 -> _transparency = e4_2.w(parcel, field)
                        5 -> _fadeIn = e4_2.u(parcel, field)
                        6 -> _zIndex = e4_2.w(parcel, field)
                        else -> e4_2.C(parcel, field)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // These defaults are assigned but then replaced by the local values further down.
                // What an absent field finally gets is the initial value of its local: visible
                // false, fadeIn true, transparency 0 and zIndex 0.
                var opts = TileOverlayOptions(0)
                opts.visible = true
                opts.fadeIn = true
                opts.zIndex = 0f
                val tileConstant = TileConstants.value
                // With no binder in field 2, the provider stays null. Otherwise the binder is
                // turned into an ObjectInterface.
                val _provider: ObjectInterface? = if (_getTile == null) {
                    null
                } else {
                    val _interfaceName = StringDecoder.decrypt("vQXZ")
                    // an in-process implementation is used directly, otherwise calls go through a proxy
                    val localInterface = _getTile.queryLocalInterface(_interfaceName)
                    // IBinder.queryLocalInterface returns an object only when the binder lives in
                    // this process under that descriptor. In that case it is used directly.
                    // Otherwise an ObjectProxy wraps the same binder and descriptor.
                    if (localInterface is ObjectInterface) localInterface else ObjectProxy(_getTile, _interfaceName, 5)
                }
                opts.provider = _provider
                // Fields 3 to 6 go into visible, transparency, fadeIn and zIndex. The mapping
                // follows the locals, so it does not follow the id order of the loop.
                opts.visible = _isVisible
                opts.transparency = _transparency
                opts.fadeIn = _fadeIn
                opts.zIndex = _zIndex
                return opts
            }
            4 -> {
                val length = e4_2.G(parcel)
                var _start: LatLng? = null
                var _end: LatLng? = null
                var _corner1: LatLng? = null
                var _corner2: LatLng? = null
                var _distance: LatLngBounds? = null
                var pos = parcel.dataPosition()
                while (pos < length) {
                    val field = parcel.readInt()
                    when (field and 0xFFFF) {
                        2 -> _start = e4_2.g(parcel, field, LatLng.CREATOR) as LatLng?
                        3 -> _end = e4_2.g(parcel, field, LatLng.CREATOR) as LatLng?
                        4 -> _corner1 = e4_2.g(parcel, field, LatLng.CREATOR) as LatLng?
                        5 -> _corner2 = e4_2.g(parcel, field, LatLng.CREATOR) as LatLng?
                        6 -> _distance = e4_2.g(parcel, field, LatLngBounds.CREATOR) as LatLngBounds?
                        else -> e4_2.C(parcel, field)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                return Flags(_start, _end, _corner1, _corner2, _distance)
            }
            5 -> {
                val length = e4_2.G(parcel)
                // Only field 3's binder feeds the bitmap holder. _color is never read from the
                // parcel; it is derived after the loop.
                var _color: BitmapHolder? = null
                var _width: Float? = null
                var _height: IBinder? = null
                var _type = 0
                var pos = parcel.dataPosition()
                while (pos < length) {
                    val field = parcel.readInt()
                    when (field and 0xFFFF) {
                        2 -> _type = e4_2.z(parcel, field)
                        3 -> _height = e4_2.y(parcel, field)
                        // _width is a nullable Float, so an absent field 4 reaches IconStyle as
                        // null rather than as 0.
                        4 -> _width = e4_2.x(parcel, field)
                        else -> e4_2.C(parcel, field)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // The bitmap holder is created only when field 3 carried a binder. With no binder,
                // IconStyle gets a null second argument.
                if (_height != null) _color = BitmapHolder(ObjectWrapperStub.asInterface(_height))
                return IconStyle(_type, _color, _width)
            }
            6 -> {
                val length = e4_2.G(parcel)
                var _getSVGPathFromStyleId: LatLng? = null
                var pos = parcel.dataPosition()
                var _strokeColor = 0
                var _title = 0
                var _disablePathResolution = false
                var _isVisible = false
                var _offset: ArrayList<PatternItem>? = null
                var _color = 0.0
                var _height = 0f
                var _usePathDimension = 0f
                while (pos < length) {
                    // The local names in this branch do not match the CircleOptions properties
                    // they feed. The assignments after the loop give the actual mapping.
                    val marker = parcel.readInt()
                    when (marker and 0xFFFF) {
                        2 -> _getSVGPathFromStyleId = e4_2.g(parcel, marker, LatLng.CREATOR) as LatLng?
                        3 -> {
                            e4_2.H(parcel, marker, 8)
                            // Field 3 is a double guarded by the same 8-byte check as in kind 1.
                            // It ends up as the radius.
                            _color = parcel.readDouble()
                        }
                        4 -> _height = e4_2.w(parcel, marker)
                        5 -> _strokeColor = e4_2.z(parcel, marker)
                        6 -> _title = e4_2.z(parcel, marker)
                        7 -> _usePathDimension = e4_2.w(parcel, marker)
                        8 -> _disablePathResolution = e4_2.u(parcel, marker)
                        9 -> _isVisible = e4_2.u(parcel, marker)
                        10 -> _offset = e4_2.j(parcel, marker, PatternItem.CREATOR)
                        else -> e4_2.C(parcel, marker)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // Field mapping for CircleOptions: field 2 is center, 3 radius, 4 strokeWidth, 5
                // strokeColor, 6 fillColor, 7 zIndex, 8 visible, 9 clickable and 10 strokePattern.
                // For example, a parcel without field 8 yields visible false, because
                // _disablePathResolution starts false.
                var opts = CircleOptions()
                opts.center = _getSVGPathFromStyleId
                opts.radius = _color
                opts.strokeWidth = _height
                opts.strokeColor = _strokeColor
                opts.fillColor = _title
                opts.zIndex = _usePathDimension
                opts.visible = _disablePathResolution
                opts.clickable = _isVisible
                opts.strokePattern = _offset
                return opts
            }
            7 -> {
                val length = e4_2.G(parcel)
                var _zIndex: LatLng? = null
                var _imageDescriptor: IBinder? = null
                var _height: LatLngBounds? = null
                var _end = 0f
                var _getMargin = 0f
                var _getPaddingLeft = 0f
                var _width = 0f
                var _tempProviders = false
                var _getPaddingTop = 0f
                var _getPaddingBottom = 0f
                var _getPaddingRight = 0f
                var _clickable = false
                var pos = parcel.dataPosition()
                while (pos < length) {
                    // Thirteen ids are recognised here. Ids 2 and 6 carry objects, and every other
                    // known id carries a float or a boolean.
                    val token = parcel.readInt()
                    when (token and 0xFFFF) {
                        2 -> _imageDescriptor = e4_2.y(parcel, token)
                        3 -> _zIndex = e4_2.g(parcel, token, LatLng.CREATOR) as LatLng?
                        4 -> _getPaddingLeft = e4_2.w(parcel, token)
                        5 -> _end = e4_2.w(parcel, token)
                        6 -> _height = e4_2.g(parcel, token, LatLngBounds.CREATOR) as LatLngBounds?
                        7 -> _getMargin = e4_2.w(parcel, token)
                        8 -> _width = e4_2.w(parcel, token)
                        9 -> _tempProviders = e4_2.u(parcel, token)
                        10 -> _getPaddingTop = e4_2.w(parcel, token)
                        11 -> _getPaddingBottom = e4_2.w(parcel, token)
                        12 -> _getPaddingRight = e4_2.w(parcel, token)
                        13 -> _clickable = e4_2.u(parcel, token)
                        else -> e4_2.C(parcel, token)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                var opts = GroundOverlayOptions()
                // These defaults are all assigned again below from the parcel locals, so the
                // values that count for absent fields are the locals' initial values: 0 for floats
                // and false for booleans.
                opts.visible = true
                opts.transparency = 0.0f
                opts.anchorU = 0.5f
                opts.anchorV = 0.5f
                opts.clickable = false
                // The ground overlay image is always wrapped in a BitmapHolder, built from
                // whatever binder field 2 supplied.
                var _rawColdAccess = ObjectWrapperStub.asInterface(_imageDescriptor)
                opts.image = BitmapHolder(_rawColdAccess)
                opts.position = _zIndex
                // Field mapping: field 4 is width, 5 height, 6 bounds, 7 bearing, 8 zIndex, 9
                // visible, 10 transparency, 11 anchorU, 12 anchorV and 13 clickable. Field 3 sets
                // position, before this line.
                opts.width = _getPaddingLeft
                opts.height = _end
                opts.bounds = _height
                opts.bearing = _getMargin
                opts.zIndex = _width
                opts.visible = _tempProviders
                opts.transparency = _getPaddingTop
                opts.anchorU = _getPaddingBottom
                opts.anchorV = _getPaddingRight
                opts.clickable = _clickable
                return opts
            }
            8 -> {
                val length = e4_2.G(parcel)
                var _label: LatLng? = null
                var _zIndex: LatLng? = null
                var pos = parcel.dataPosition()
                while (pos < length) {
                    val marker = parcel.readInt()
                    when (marker and 0xFFFF) {
                        2 -> _label = e4_2.g(parcel, marker, LatLng.CREATOR) as LatLng?
                        3 -> _zIndex = e4_2.g(parcel, marker, LatLng.CREATOR) as LatLng?
                        else -> e4_2.C(parcel, marker)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // Field 2 becomes the first constructor argument and field 3 the second. An absent
                // field passes null.
                val _tempProviders = LatLngBounds(_label, _zIndex)
                return _tempProviders
            }
            9 -> {
                val length = e4_2.G(parcel)
                var _radius = 0.0
                var _strokeColor = 0.0
                var pos = parcel.dataPosition()
                while (pos < length) {
                    val index = parcel.readInt()
                    when (index and 0xFFFF) {
                        2 -> {
                            e4_2.H(parcel, index, 8)
                            _strokeColor = parcel.readDouble()
                        }
                        3 -> {
                            e4_2.H(parcel, index, 8)
                            _radius = parcel.readDouble()
                        }
                        else -> e4_2.C(parcel, index)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // Field 2 becomes the first LatLng argument and field 3 the second, whatever the
                // local names say. Either one, if absent, is 0.0.
                var latLng = LatLng(_strokeColor, _radius)
                return latLng
            }
            10 -> {
                val length = e4_2.G(parcel)
                var _value = parcel.dataPosition()
                var _name: String? = null
                // This loop uses _value as its position tracker. It plays the same role pos plays
                // in the other branches.
                while (_value < length) {
                    val value = parcel.readInt()
                    when (value and 0xFFFF) {
                        2 -> _name = e4_2.h(parcel, value)
                        else -> e4_2.C(parcel, value)
                    }
                    _value = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // A single optional string at id 2. If it is absent, the TagOptions gets null.
                return TagOptions(_name)
            }
            11 -> {
                val length = e4_2.G(parcel)
                var _position: LatLng? = null
                var _title: String? = null
                var _snippet: String? = null
                var _icon1: IBinder? = null
                var _anchorU = 0f
                var _anchorV = 0f
                var _draggable = false
                var _visible = false
                var _flat = false
                var _rotation = 0f
                // Two locals start at non-zero defaults: infoWindowAnchorU at 0.5 and alpha at 1.
                // A parcel that omits ids 12 or 14 therefore keeps these values. All other numeric
                // fields start at 0.
                var _infoWindowAnchorU = 0.5f
                var _infoWindowAnchorV = 0f
                var _alpha = 1f
                var _zIndex = 0f
                var _priority = 0
                var _type = 0
                var _infoWindow: IBinder? = null
                var _id: String? = null
                var pos = parcel.dataPosition()
                while (pos < length) {
                    val field = parcel.readInt()
                    when (field and 0xFFFF) {
                        2 -> _position = e4_2.g(parcel, field, LatLng.CREATOR) as LatLng?
                        3 -> _title = e4_2.h(parcel, field)
                        4 -> _snippet = e4_2.h(parcel, field)
                        5 -> _icon1 = e4_2.y(parcel, field)
                        6 -> _anchorU = e4_2.w(parcel, field)
                        7 -> _anchorV = e4_2.w(parcel, field)
                        8 -> _draggable = e4_2.u(parcel, field)
                        9 -> _visible = e4_2.u(parcel, field)
                        10 -> _flat = e4_2.u(parcel, field)
                        11 -> _rotation = e4_2.w(parcel, field)
                        12 -> _infoWindowAnchorU = e4_2.w(parcel, field)
                        13 -> _infoWindowAnchorV = e4_2.w(parcel, field)
                        14 -> _alpha = e4_2.w(parcel, field)
                        15 -> _zIndex = e4_2.w(parcel, field)
                        // Id 16 is not recognised in this branch and goes to the fallback reader,
                        // like any other unknown id.
                        17 -> _priority = e4_2.z(parcel, field)
                        18 -> _infoWindow = e4_2.y(parcel, field)
                        19 -> _type = e4_2.z(parcel, field)
                        20 -> _id = e4_2.h(parcel, field)
                        else -> e4_2.C(parcel, field)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // Like the other options builders, these preset values are all overwritten below.
                // The effective defaults are the locals' initial values, so an absent anchorV
                // field ends as 0, not 1.
                var opts = MarkerOptions(0)
                opts.anchorU = 0.5f
                opts.anchorV = 1.0f
                opts.visible = true
                opts.isFlat = false
                opts.rotation = 0.0f
                opts.infoWindowAnchorU = 0.5f
                opts.infoWindowAnchorV = 0.0f
                opts.alpha = 1.0f
                opts.type = 0
                opts.position = _position
                opts.title = _title
                opts.snippet = _snippet
                // The icon is wrapped only when field 5 carried a binder. Otherwise the icon is
                // set to null explicitly.
                if (_icon1 == null) opts.icon = null else opts.icon = BitmapHolder(ObjectWrapperStub.asInterface(_icon1))
                opts.anchorU = _anchorU
                opts.anchorV = _anchorV
                opts.draggable = _draggable
                opts.visible = _visible
                opts.isFlat = _flat
                opts.rotation = _rotation
                opts.infoWindowAnchorU = _infoWindowAnchorU
                opts.infoWindowAnchorV = _infoWindowAnchorV
                opts.alpha = _alpha
                opts.zIndex = _zIndex
                // Field 19 goes to displayPriority and field 17 goes to type.
                opts.displayPriority = _type
                opts.type = _priority
                var _activity = ObjectWrapperStub.asInterface(_infoWindow)
                // Field 18 is converted through ObjectWrapperStub. The infoWindowView is filled
                // only when that conversion gives a non-null interface, and the unwrapped object
                // is then cast to View.
                opts.infoWindowView = if (_activity == null) null else ObjectWrapperStub.unwrap(_activity) as View?
                opts.id = _id
                return opts
            }
            12 -> {
                val length = e4_2.G(parcel)
                var _length: Float? = null
                var _type = 0
                var pos = parcel.dataPosition()
                while (pos < length) {
                    val c = parcel.readInt()
                    when (c and 0xFFFF) {
                        2 -> _type = e4_2.z(parcel, c)
                        // A nullable Float, so an absent field 3 yields a PatternItem whose length
                        // is null, not 0.
                        3 -> _length = e4_2.x(parcel, c)
                        else -> e4_2.C(parcel, c)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // Field 2 is the first PatternItem argument and field 3 the second.
                val patternItem = PatternItem(_type, _length)
                return patternItem
            }
            13 -> {
                val length = e4_2.G(parcel)
                var pos = parcel.dataPosition()
                var _points: ArrayList<LatLng>? = null
                var _matchingCategories: ArrayList<ConditionalEvent>? = null
                var _priority = 0
                var _zIndex = 0f
                var _activity = 0f
                var _fill = false
                var _visible = false
                var _clickable = false
                var _height: IconStyle? = null
                var _usePathDimension: IconStyle? = null
                var _type = 0
                var _offset: ArrayList<PatternItem>? = null
                while (pos < length) {
                    val field = parcel.readInt()
                    when (field and 0xFFFF) {
                        // List fields are read as ArrayLists typed by the CREATOR passed in. Here
                        // that is LatLng for field 2, IconStyle elements are read singly at 9 and
                        // 10, and ConditionalEvent lists are read at 13.
                        2 -> _points = e4_2.j(parcel, field, LatLng.CREATOR)
                        3 -> _activity = e4_2.w(parcel, field)
                        4 -> _priority = e4_2.z(parcel, field)
                        5 -> _zIndex = e4_2.w(parcel, field)
                        6 -> _fill = e4_2.u(parcel, field)
                        7 -> _visible = e4_2.u(parcel, field)
                        8 -> _clickable = e4_2.u(parcel, field)
                        9 -> _height = e4_2.g(parcel, field, IconStyle.CREATOR) as IconStyle?
                        10 -> _usePathDimension = e4_2.g(parcel, field, IconStyle.CREATOR) as IconStyle?
                        11 -> _type = e4_2.z(parcel, field)
                        12 -> _offset = e4_2.j(parcel, field, PatternItem.CREATOR)
                        13 -> _matchingCategories = e4_2.j(parcel, field, ConditionalEvent.CREATOR)
                        else -> e4_2.C(parcel, field)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // The arguments follow id order 2 to 13 exactly. For example, field 3 becomes the
                // second argument and field 13 the last, so a new field must be added at the
                // matching position in the call.
                return PolylineOptions(_points, _activity, _priority, _zIndex, _fill, _visible, _clickable, _height, _usePathDimension, _type, _offset, _matchingCategories)
            }
            14 -> {
                val length = e4_2.G(parcel)
                var _getRemoteInterface: IBinder? = null
                var pos = parcel.dataPosition()
                while (pos < length) {
                    val _binderService = parcel.readInt()
                    when (_binderService and 0xFFFF) {
                        // The only recognised field is a binder at id 2. If it is absent, the
                        // BinderHolder is built with null.
                        2 -> _getRemoteInterface = e4_2.y(parcel, _binderService)
                        else -> e4_2.C(parcel, _binderService)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                val binderHolder = BinderHolder(_getRemoteInterface)
                return binderHolder
            }
            15 -> {
                // This kind has no framed header. It reads a plain int first, then an int flag. A
                // flag of 0 means no Intent follows and the data is null. Any other value means an
                // Intent is read with Intent.CREATOR straight after.
                val _current = parcel.readInt()
                val _renderer = parcel.readInt()
                val _duration = if (_renderer == 0) null else Intent.CREATOR.createFromParcel(parcel)
                val activityResultData = ActivityResultData(_current, _duration)
                return activityResultData
            }
            16 -> {
                // The IntentSender is required. The !! throws a NullPointerException if the parcel
                // holds null at this spot. The Intent after it may be null.
                val _current = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
                val _renderer = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
                val _duration = parcel.readInt()
                val _fillIn = parcel.readInt()
                // The read order is IntentSender, Intent, int, int. The writer must use that same
                // sequence, because nothing in the data tags these values.
                val intentSenderRequest = IntentSenderRequest(_current, _renderer, _duration, _fillIn)
                return intentSenderRequest
            }
            17 -> {
                val length = e4_2.G(parcel)
                var pos = parcel.dataPosition()
                var _intent: String? = null
                var _annotationId: String? = null
                var _version: String? = null
                var _msgMediaView: String? = null
                var _metrics: Uri? = null
                var _newValue: String? = null
                var _count: Long = 0
                var _duration: String? = null
                var _select: ArrayList<Scope>? = null
                var _extensionReducers: String? = null
                var _type: String? = null
                while (pos < length) {
                    val field = parcel.readInt()
                    when (field and 0xFFFF) {
                        2 -> _intent = e4_2.h(parcel, field)
                        3 -> _annotationId = e4_2.h(parcel, field)
                        4 -> _version = e4_2.h(parcel, field)
                        5 -> _msgMediaView = e4_2.h(parcel, field)
                        6 -> _metrics = e4_2.g(parcel, field, Uri.CREATOR) as Uri?
                        7 -> _newValue = e4_2.h(parcel, field)
                        8 -> _count = e4_2.A(parcel, field)
                        9 -> _duration = e4_2.h(parcel, field)
                        10 -> _select = e4_2.j(parcel, field, Scope.CREATOR)
                        11 -> _extensionReducers = e4_2.h(parcel, field)
                        12 -> _type = e4_2.h(parcel, field)
                        else -> e4_2.C(parcel, field)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // The constructor arguments follow id order 2 to 12. Field 8 is the only long, and
                // field 10 is a list of Scope objects.
                val googleSignInAccount = GoogleSignInAccount(_intent, _annotationId, _version, _msgMediaView, _metrics, _newValue, _count, _duration, _select, _extensionReducers, _type)
                return googleSignInAccount
            }
            // The whole parcel is handed to the ParcelImpl constructor, so this factory reads
            // nothing itself for this kind.
            18 -> return ParcelImpl(parcel)
            19 -> {
                val length = e4_2.G(parcel)
                var _timePeriod = 0
                var _param = 0L
                var _callback = 0L
                var pos = parcel.dataPosition()
                while (pos < length) {
                    val marker = parcel.readInt()
                    when (marker and 0xFFFF) {
                        // This branch recognises id 1, which is not used by most branches here,
                        // which start at id 2.
                        1 -> _param = e4_2.A(parcel, marker)
                        2 -> _timePeriod = e4_2.z(parcel, marker)
                        3 -> {
                            _callback = e4_2.A(parcel, marker)
                        }
                        else -> e4_2.C(parcel, marker)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // The constructor order differs from the id order: field 2 comes first, then field
                // 1, then field 3. For example, a parcel with field 1 = 5 and field 2 = 7 yields
                // ConsentCallback(7, 5, 0).
                return ConsentCallback(_timePeriod, _param, _callback)
            }
            20 -> {
                val length = e4_2.G(parcel)
                var result = parcel.dataPosition()
                var _data: String? = null
                var _dialogInfo: String? = null
                var isRegistered: UserAttribute? = null
                var _getResultData = 0L
                var _isRegistered = false
                var _classLookup: String? = null
                var registerFlag: NamedBundle? = null
                var _getLastResult = 0L
                var _zIndex: NamedBundle? = null
                var _id: Long = 0
                var _result: NamedBundle? = null
                // Here the position tracker is named result, but it works like pos in the other
                // branches.
                while (result < length) {
                    val marker = parcel.readInt()
                    when (marker and 0xFFFF) {
                        2 -> _data = e4_2.h(parcel, marker)
                        3 -> _dialogInfo = e4_2.h(parcel, marker)
                        4 -> isRegistered = e4_2.g(parcel, marker, UserAttribute.CREATOR) as UserAttribute?
                        5 -> _getResultData = e4_2.A(parcel, marker)
                        6 -> _isRegistered = e4_2.u(parcel, marker)
                        7 -> _classLookup = e4_2.h(parcel, marker)
                        8 -> registerFlag = e4_2.g(parcel, marker, NamedBundle.CREATOR) as NamedBundle?
                        9 -> _getLastResult = e4_2.A(parcel, marker)
                        10 -> _zIndex = e4_2.g(parcel, marker, NamedBundle.CREATOR) as NamedBundle?
                        11 -> _id = e4_2.A(parcel, marker)
                        12 -> _result = e4_2.g(parcel, marker, NamedBundle.CREATOR) as NamedBundle?
                        else -> e4_2.C(parcel, marker)
                    }
                    result = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // The arguments follow id order 2 to 12. Fields 8, 10 and 12 are each a nested
                // NamedBundle read through its own CREATOR, so each may be null independently.
                return RawEvent(_data, _dialogInfo, isRegistered, _getResultData, _isRegistered, _classLookup, registerFlag, _getLastResult, _zIndex, _id, _result)
            }
            21 -> {
                val length = e4_2.G(parcel)
                var _result = parcel.dataPosition()
                var _data: Bundle? = null
                while (_result < length) {
                    val marker = parcel.readInt()
                    when (marker and 0xFFFF) {
                        // This Bundle sits at id 1, while the otherwise identical kind 22 reads
                        // its Bundle from id 2. A Bundle written at the wrong id is skipped by the
                        // fallback reader and the result holds null.
                        1 -> _data = e4_2.f(parcel, marker)
                        else -> e4_2.C(parcel, marker)
                    }
                    _result = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                return ConfigResponse(_data)
            }
            22 -> {
                val length = e4_2.G(parcel)
                var _result = parcel.dataPosition()
                var _data: Bundle? = null
                while (_result < length) {
                    val marker = parcel.readInt()
                    when (marker and 0xFFFF) {
                        // Id 2 holds the Bundle for BundleHolder. Any other id, including 1, is
                        // not read into the object.
                        2 -> _data = e4_2.f(parcel, marker)
                        else -> e4_2.C(parcel, marker)
                    }
                    _result = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                return BundleHolder(_data)
            }
            23 -> {
                val length = e4_2.G(parcel)
                var _result = parcel.dataPosition()
                var result: String? = null
                var _data: BundleHolder? = null
                var _getMaxResults: String? = null
                var _getLaunchResult = 0L
                while (_result < length) {
                    val marker = parcel.readInt()
                    when (marker and 0xFFFF) {
                        2 -> result = e4_2.h(parcel, marker)
                        3 -> _data = e4_2.g(parcel, marker, BundleHolder.CREATOR) as BundleHolder?
                        4 -> _getMaxResults = e4_2.h(parcel, marker)
                        5 -> _getLaunchResult = e4_2.A(parcel, marker)
                        else -> e4_2.C(parcel, marker)
                    }
                    _result = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // These ids match those written by writeEntry in the companion: 2 is name, 3 is
                // bundle, 4 is label and 5 is timestamp. So writing and reading round-trip as long
                // as both sides keep the same ids.
                return NamedBundle(result, _data, _getMaxResults, _getLaunchResult)
            }
            24 -> {
                val length = e4_2.G(parcel)
                var _result = parcel.dataPosition()
                var result: String? = null
                var _data = 0L
                var _getMaxResults = 0
                while (_result < length) {
                    val marker = parcel.readInt()
                    when (marker and 0xFFFF) {
                        1 -> result = e4_2.h(parcel, marker)
                        2 -> _data = e4_2.A(parcel, marker)
                        3 -> _getMaxResults = e4_2.z(parcel, marker)
                        else -> e4_2.C(parcel, marker)
                    }
                    _result = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // Ids 1, 2 and 3 map, in order, to the string, the long and the int arguments.
                return UploadBatch(result, _data, _getMaxResults)
            }
            25 -> {
                val length = e4_2.G(parcel)
                var _result = parcel.dataPosition()
                var _data: String? = null
                var isRegistered: Bundle? = null
                var _getResultData = 0L
                var _isRegistered = 0
                var _classLookup: String? = null
                var _zIndex: ByteArray? = null
                var _key = 0L
                while (_result < length) {
                    val marker = parcel.readInt()
                    when (marker and 0xFFFF) {
                        1 -> _key = e4_2.A(parcel, marker)
                        2 -> {
                            // The same zero-or-jump scheme as kind 2. A zero size gives a null
                            // array. Otherwise the position is reset to the field's stated end
                            // after createByteArray.
                            val itemSize = e4_2.B(parcel, marker)
                            var itemStart = parcel.dataPosition()
                            if (itemSize == 0) {
                                _zIndex = null
                            } else {
                                _zIndex = parcel.createByteArray()
                                parcel.setDataPosition(itemStart + itemSize)
                            }
                        }
                        3 -> _data = e4_2.h(parcel, marker)
                        4 -> isRegistered = e4_2.f(parcel, marker)
                        5 -> _isRegistered = e4_2.z(parcel, marker)
                        6 -> _getResultData = e4_2.A(parcel, marker)
                        7 -> _classLookup = e4_2.h(parcel, marker)
                        else -> e4_2.C(parcel, marker)
                    }
                    _result = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // Field 1 comes first even though it is matched later in the when. The rest follow
                // id order 2 to 7.
                return EventRecord(_key, _zIndex, _data, isRegistered, _isRegistered, _getResultData, _classLookup)
            }
            26 -> {
                val length = e4_2.G(parcel)
                var pos = parcel.dataPosition()
                var _defaults: ArrayList<Int>? = null
                while (pos < length) {
                    val marker = parcel.readInt()
                    when (marker and 0xFFFF) {
                        1 -> {
                            // An int list is stored as a size, then an element count, then that
                            // many ints. A zero size gives null, while a count of 0 gives an empty
                            // list. For example, a count of 3 reads three ints into the list, and
                            // the position then jumps to itemStart + itemSize.
                            val itemSize = e4_2.B(parcel, marker)
                            var itemStart = parcel.dataPosition()
                            if (itemSize == 0) {
                                _defaults = null
                            } else {
                                _defaults = ArrayList<Int>()
                                val _result = parcel.readInt()
                                for (i in 0 until _result) _defaults.add(parcel.readInt())
                                parcel.setDataPosition(itemStart + itemSize)
                            }
                        }
                        else -> e4_2.C(parcel, marker)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // The list stays null when field 1 is absent, the same as for a zero-size field.
                val eventParams2 = EventParams2(_defaults)
                return eventParams2
            }
            27 -> {
                val length = e4_2.G(parcel)
                var start = parcel.dataPosition()
                var _fontProvider: ArrayList<EventRecord>? = null
                while (start < length) {
                    val marker = parcel.readInt()
                    when (marker and 0xFFFF) {
                        // Field 1 holds a list of EventRecord read with EventRecord.CREATOR. If it
                        // is absent, the holder gets null.
                        1 -> _fontProvider = e4_2.j(parcel, marker, EventRecord.CREATOR)
                        else -> e4_2.C(parcel, marker)
                    }
                    start = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                var _start = UploadBatchesParcel(_fontProvider)
                return _start
            }
            28 -> {
                val length = e4_2.G(parcel)
                var _fontRequest = 0
                var _tempProviders = 0L
                var _boolIndex: String? = null
                var _id: Long? = null
                var _baseStyle: Float? = null
                var _paneClass: String? = null
                var _homeClass: String? = null
                var _result: Double? = null
                var pos = parcel.dataPosition()
                while (pos < length) {
                    val field = parcel.readInt()
                    when (field and 0xFFFF) {
                        // Field layout matches writeDetail in the companion: 1 is type, 2 name, 3
                        // timestamp, 4 an optional long, 6 and 7 strings, and 8 an optional
                        // double.
                        1 -> _fontRequest = e4_2.z(parcel, field)
                        2 -> _boolIndex = e4_2.h(parcel, field)
                        3 -> _tempProviders = e4_2.A(parcel, field)
                        4 -> {
                            val itemSize = e4_2.B(parcel, field)
                            // A zero size means the optional long is null. Otherwise the 8 passed
                            // to e4_2.I equals the byte width of the long read next.
                            if (itemSize == 0) {
                                _id = null
                            } else {
                                e4_2.I(parcel, itemSize, 8)
                                _id = parcel.readLong()
                            }
                        }
                        // writeDetail never writes id 5, so objects written by it come back with
                        // this Float as null.
                        5 -> _baseStyle = e4_2.x(parcel, field)
                        6 -> _paneClass = e4_2.h(parcel, field)
                        7 -> _homeClass = e4_2.h(parcel, field)
                        8 -> {
                            val itemSize = e4_2.B(parcel, field)
                            // The same zero-size-means-null rule as field 4. writeDetail leaves
                            // the field out entirely when doubleValue is null, so the local then
                            // simply keeps its null start.
                            if (itemSize == 0) {
                                _result = null
                            } else {
                                e4_2.I(parcel, itemSize, 8)
                                _result = parcel.readDouble()
                            }
                        }
                        else -> e4_2.C(parcel, field)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // The arguments follow id order 1 to 8.
                val userAttribute = UserAttribute(_fontRequest, _boolIndex, _tempProviders, _id, _baseStyle, _paneClass, _homeClass, _result)
                return userAttribute
            }
            else -> {
                var length = e4_2.G(parcel)
                // The four locals token, _activity, _token and _duration all start from this one
                // decoded string. So absent ids 31, 36, 26 and 25 each yield that value, while the
                // other string fields start null.
                var token = StringDecoder.decrypt("vQXn")
                var _activity = token
                var _token = token
                var _duration = token
                var _priority: Long = 0
                var _width = 0
                var _id: Long = 0
                var _start: String? = null
                var _height: String? = null
                var _offset: String? = null
                var _bidFloor: String? = null
                var _text: String? = null
                var _creativeCampaignID: String? = null
                var _tempId: String? = null
                // Several locals start at non-zero values: _hasAdTransition is 100, _resource and
                // _idList are true, and _target is -2147483648. A parcel missing ids 30, 9, 16 or
                // 11 returns these values.
                var _hasAdTransition = 100
                var _isAnimated = false
                var _osr = false
                var _visibility = 0
                var _adBackgroundColor = 0
                var _browserWhite: Long = 0
                var _flag: Boolean? = null
                var _title = 0L
                var _imageHeight: Long = 0
                var _watermark = false
                var _resource = true
                var _viewId: Long = 0
                var _rotation: String? = null
                var _idList = true
                var _target = -2147483648L
                var _maxDays: Long = 0
                var _lineage: ArrayList<String>? = null
                var pos = parcel.dataPosition()
                while (pos < length) {
                    val field = parcel.readInt()
                    // Ids 13, 17, 19, 20, 24 and 33 are not handled here and fall through to the
                    // fallback reader, like any id above 38.
                    when (field and 0xFFFF) {
                        2 -> _start = e4_2.h(parcel, field)
                        3 -> _height = e4_2.h(parcel, field)
                        4 -> _offset = e4_2.h(parcel, field)
                        5 -> _bidFloor = e4_2.h(parcel, field)
                        6 -> _imageHeight = e4_2.A(parcel, field)
                        7 -> _browserWhite = e4_2.A(parcel, field)
                        8 -> _text = e4_2.h(parcel, field)
                        9 -> _resource = e4_2.u(parcel, field)
                        10 -> _osr = e4_2.u(parcel, field)
                        11 -> _target = e4_2.A(parcel, field)
                        12 -> _creativeCampaignID = e4_2.h(parcel, field)
                        14 -> _priority = e4_2.A(parcel, field)
                        15 -> _width = e4_2.z(parcel, field)
                        16 -> _idList = e4_2.u(parcel, field)
                        18 -> _isAnimated = e4_2.u(parcel, field)
                        21 -> {
                            // An optional boolean. A zero size yields null. Otherwise the 4 passed
                            // to e4_2.I equals the byte width of the int read next, and any
                            // non-zero int becomes true, so 1 gives true and 0 gives false.
                            val itemSize = e4_2.B(parcel, field)
                            if (itemSize == 0) {
                                _flag = null
                            } else {
                                e4_2.I(parcel, itemSize, 4)
                                _flag = parcel.readInt() != 0
                            }
                        }
                        22 -> _id = e4_2.A(parcel, field)
                        23 -> {
                            // A string list uses the same zero-or-jump rule as the byte arrays.
                            // Size 0 gives null. Otherwise createStringArrayList runs and the
                            // position is then set to itemStart + itemSize.
                            val itemSize = e4_2.B(parcel, field)
                            var itemStart = parcel.dataPosition()
                            if (itemSize == 0) {
                                _lineage = null
                            } else {
                                _lineage = parcel.createStringArrayList()
                                parcel.setDataPosition(itemStart + itemSize)
                            }
                        }
                        25 -> _duration = e4_2.h(parcel, field)
                        26 -> _token = e4_2.h(parcel, field)
                        27 -> _rotation = e4_2.h(parcel, field)
                        28 -> _watermark = e4_2.u(parcel, field)
                        29 -> _title = e4_2.A(parcel, field)
                        30 -> _hasAdTransition = e4_2.z(parcel, field)
                        // Reassigning token here does not change _activity, _token or _duration.
                        // They already hold their own reference to the initial string.
                        31 -> token = e4_2.h(parcel, field)
                        32 -> _visibility = e4_2.z(parcel, field)
                        34 -> _maxDays = e4_2.A(parcel, field)
                        35 -> _tempId = e4_2.h(parcel, field)
                        36 -> _activity = e4_2.h(parcel, field)
                        37 -> _viewId = e4_2.A(parcel, field)
                        38 -> _adBackgroundColor = e4_2.z(parcel, field)
                        else -> e4_2.C(parcel, field)
                    }
                    pos = parcel.dataPosition()
                }
                e4_2.l(parcel, length)
                // The 31 arguments follow ascending field id: 2 through 12, then 14, 15, 16, 18,
                // 21, 22, 23, 25 through 32, and 34 through 38. Adding a field means inserting its
                // argument at the position of its id.
                var _shouldParse = TaskOptions(_start, _height, _offset, _bidFloor, _imageHeight, _browserWhite, _text, _resource, _osr, _target, _creativeCampaignID, _priority, _width, _idList, _isAnimated, _flag, _id, _lineage, _duration, _token, _rotation, _watermark, _title, _hasAdTransition, token, _visibility, _maxDays, _tempId, _activity, _viewId, _adBackgroundColor)
                return _shouldParse
            }
        }
    }

    /**
     * The typed arrays are cast to Array<Any?>. That works on the JVM because reference arrays are
     * covariant, but the runtime element type stays the declared class. Storing an object of any
     * other type in the returned array throws ArrayStoreException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        // Each kind must name the same class here that createFromParcel builds for it, so that the
        // arrays Android fills from the parcel can hold those objects.
        when (kind) {
            0 -> {
                return arrayOfNulls<StrokeStyle>(size) as Array<Any?>
            }
            1 -> {
                return arrayOfNulls<ConditionalEvent>(size) as Array<Any?>
            }
            2 -> {
                return arrayOfNulls<RemoteProxyBase>(size) as Array<Any?>
            }
            3 -> {
                return arrayOfNulls<TileOverlayOptions>(size) as Array<Any?>
            }
            4 -> {
                return arrayOfNulls<Flags>(size) as Array<Any?>
            }
            5 -> {
                return arrayOfNulls<IconStyle>(size) as Array<Any?>
            }
            6 -> {
                return arrayOfNulls<CircleOptions>(size) as Array<Any?>
            }
            7 -> {
                return arrayOfNulls<GroundOverlayOptions>(size) as Array<Any?>
            }
            8 -> {
                return arrayOfNulls<LatLngBounds>(size) as Array<Any?>
            }
            9 -> {
                return arrayOfNulls<LatLng>(size) as Array<Any?>
            }
            10 -> {
                return arrayOfNulls<TagOptions>(size) as Array<Any?>
            }
            11 -> {
                return arrayOfNulls<MarkerOptions>(size) as Array<Any?>
            }
            12 -> {
                return arrayOfNulls<PatternItem>(size) as Array<Any?>
            }
            13 -> {
                return arrayOfNulls<PolylineOptions>(size) as Array<Any?>
            }
            14 -> {
                return arrayOfNulls<BinderHolder>(size) as Array<Any?>
            }
            15 -> {
                return arrayOfNulls<ActivityResultData>(size) as Array<Any?>
            }
            16 -> {
                return arrayOfNulls<IntentSenderRequest>(size) as Array<Any?>
            }
            17 -> {
                return arrayOfNulls<GoogleSignInAccount>(size) as Array<Any?>
            }
            18 -> {
                return arrayOfNulls<ParcelImpl>(size) as Array<Any?>
            }
            19 -> {
                return arrayOfNulls<ConsentCallback>(size) as Array<Any?>
            }
            20 -> {
                return arrayOfNulls<RawEvent>(size) as Array<Any?>
            }
            21 -> {
                return arrayOfNulls<ConfigResponse>(size) as Array<Any?>
            }
            22 -> {
                return arrayOfNulls<BundleHolder>(size) as Array<Any?>
            }
            23 -> {
                return arrayOfNulls<NamedBundle>(size) as Array<Any?>
            }
            24 -> {
                return arrayOfNulls<UploadBatch>(size) as Array<Any?>
            }
            25 -> {
                return arrayOfNulls<EventRecord>(size) as Array<Any?>
            }
            26 -> {
                return arrayOfNulls<EventParams2>(size) as Array<Any?>
            }
            27 -> {
                return arrayOfNulls<UploadBatchesParcel>(size) as Array<Any?>
            }
            28 -> {
                return arrayOfNulls<UserAttribute>(size) as Array<Any?>
            }
            else -> {
                // Any kind above 28 or below 0 allocates TaskOptions, matching the last branch of
                // createFromParcel.
                return arrayOfNulls<TaskOptions>(size) as Array<Any?>
            }
        }
    }

    /**
     * The two writers are the producing side of the formats read by kind 28 and kind 23.
     */
    companion object {
        /** Writes [userAttribute] into [parcel] as a header-framed object. */
        @JvmStatic
        fun writeDetail(userAttribute: UserAttribute, parcel: Parcel) {
            // The value returned by h4_2.A is kept and passed to h4_2.C as the last step. Every
            // field write must happen between those two calls, or it lands outside the frame that
            // kind 28 reads.
            var _records = userAttribute.type
            var _events = h4_2.A(20293, parcel)
            // The id 1 is written together with 4, which equals the byte width of the int written
            // next. The reader in kind 28 takes id 1 as the int type.
            h4_2.z(parcel, 1, 4)
            parcel.writeInt(_records)
            h4_2.v(parcel, 2, userAttribute.name)
            var _clientId = userAttribute.timestamp
            // The id 3 is paired with 8, the byte width of the long timestamp written on the next
            // line.
            h4_2.z(parcel, 3, 8)
            parcel.writeLong(_clientId)
            val _longValue = userAttribute.longValue
            // A null longValue writes nothing for id 4, so the reader keeps null. A present value
            // writes the id with 8 followed by the long, which the reader checks through its
            // zero-size branch.
            if (_longValue != null) {
                h4_2.z(parcel, 4, 8)
                parcel.writeLong(_longValue)
            }
            // Id 5 is never written, so kind 28 reads back a null Float for it.
            h4_2.v(parcel, 6, userAttribute.stringValue)
            h4_2.v(parcel, 7, userAttribute.origin)
            val _doubleValue = userAttribute.doubleValue
            // Like id 4, a null doubleValue omits id 8 entirely, and a present one writes the id
            // with 8 followed by the double.
            if (_doubleValue != null) {
                h4_2.z(parcel, 8, 8)
                parcel.writeDouble(_doubleValue)
            }
            // Closing with the start value from h4_2.A completes the frame. Kind 28 uses this
            // frame's end as the loop bound it gets from e4_2.G.
            h4_2.C(_events, parcel)
        }

        /** Writes [namedBundle] into [parcel] as a header-framed object. */
        @JvmStatic
        fun writeEntry(namedBundle: NamedBundle, parcel: Parcel, flags: Int) {
            var _name = namedBundle.name
            // The same open-and-close pairing as writeDetail. The value from h4_2.A must reach
            // h4_2.C after the four fields are written.
            var _events = h4_2.A(20293, parcel)
            h4_2.v(parcel, 2, _name)
            // The nested bundle holder is written at id 3 with the caller's flags. Kind 23 reads
            // it back through BundleHolder.CREATOR.
            h4_2.u(parcel, 3, namedBundle.bundle, flags)
            h4_2.v(parcel, 4, namedBundle.label)
            val _timestamp = namedBundle.timestamp
            // The timestamp at id 5 is paired with 8, the byte width of the long written next.
            // Kind 23 reads it as the fourth constructor argument.
            h4_2.z(parcel, 5, 8)
            parcel.writeLong(_timestamp)
            // After the frame is closed, the parcel holds ids 2, 3, 4 and 5 in that order. The
            // reader does not depend on that order, since it dispatches on each header's id.
            h4_2.C(_events, parcel)
        }

    }
}
